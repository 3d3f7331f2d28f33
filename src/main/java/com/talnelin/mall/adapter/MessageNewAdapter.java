/*
 * Binds a list of MessageInfo to rows of a RecyclerView, each showing content, time and a type
 * label, with read messages (status 1) drawn in a dimmer colour. Tapping a row records an event
 * and opens the message's url through UrlJumpUtils; for unread messages (status 0) it first
 * reports the row position to the registered listener. The adapter reads the caller's list
 * directly for both binding and item count. Each MessageViewHolder finds and sizes its views once,
 * when its row is inflated.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.bean.MessageInfo;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.utils.UrlJumpUtils;

import java.util.List;

/**
 * Holders are created and bound by RecyclerView; the host only supplies the list and, optionally,
 * a click listener.
 */
public class MessageNewAdapter extends RecyclerView.Adapter<MessageNewAdapter.MessageViewHolder> {

    private Context context;
    /**
     * Kept by reference, so changes made to it by the caller show up only after a RecyclerView
     * notify call.
     */
    private List<MessageInfo> messageList;
    /**
     * Null until setOnItemClickListener is called; only taps on messages with status 0 use it.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Receives the adapter position of an unread message when it is tapped, before the jump runs.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    public MessageNewAdapter(Context context, List<MessageInfo> messageList) {
        this.context = context;
        this.messageList = messageList;
    }

    @Override
    public MessageNewAdapter.MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        //填充布局
        View viewCategory = LayoutInflater.from(context).inflate(R.layout.view_message_center_item_new, null);
        MessageNewAdapter.MessageViewHolder viewHolder = new MessageNewAdapter.MessageViewHolder(viewCategory);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder messageViewHolder, final int i) {
        final MessageInfo bean = messageList.get(i);
        // 消息标题
        messageViewHolder.text_message_title.setText(bean.content);
        // 消息时间
        messageViewHolder.text_message_time.setText(bean.created_at);
        // 消息类型
        if(!TextUtils.isEmpty(bean.bonus_msg)){
            messageViewHolder.tv_type.setText(bean.bonus_msg);
        }else{
            if(bean.type==1){
                messageViewHolder.tv_type.setText("通知");
            }else if(bean.type==2){
                messageViewHolder.tv_type.setText("活动");
            }
        }
        // Status 1 gets the read colour on both label and title; any other value, 0 included, gets
        // black.
        if(bean.status==1){
            messageViewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.yi_du_text_color));
            messageViewHolder.text_message_title.setTextColor(context.getResources().getColor(R.color.yi_du_text_color));

        }else{
            messageViewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.black));
            messageViewHolder.text_message_title.setTextColor(context.getResources().getColor(R.color.black));
        }
        // The listener captures bean and i from this bind and is replaced each time the holder is
        // bound again.
        messageViewHolder.layout_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncidentRecordUtils.recordIncidentNew(context, "2",
                        "203.1.5");
                // Unread messages call the listener with position i first; both branches then open
                // the url.
                if(bean.status==0){
                    onItemClickListener.onItemClick(i);
                    msgSkip(bean);
                }else{
                    msgSkip(bean);
                }
            }
        });

    }

    /**
     * Navigation depends only on bean.url.
     */
    private void msgSkip(MessageInfo bean){
        String url_type = bean.url_type;
        String url = bean.url;
            UrlJumpUtils.urlJump(context, url);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public int getItemCount() {
        return messageList.size();
    }



    // 提供在Activity中访问子view的方法
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        /**
         * 标题、时间、类型
         */
        public TextView text_message_title, text_message_time,tv_type;
        public RelativeLayout layout_message;
        private ImageView img_msg_time_icon;
        private View msgPointView;

        public MessageViewHolder(View viewItem) {
            super(viewItem);
            layout_message = (RelativeLayout) viewItem
                    .findViewById(R.id.layout_message);
            // UIResize gets 640 and 170 for the row container and 24 and 24 for the time icon.
            UIResize.setRelativeResizeUINew3(layout_message, 640, 170);
            img_msg_time_icon = (ImageView) viewItem.findViewById(R.id.img_msg_time_icon);
            UIResize.setLinearResizeUINew3(img_msg_time_icon, 24, 24);
            tv_type = (TextView) viewItem.findViewById(R.id.tv_type);
            text_message_title = (TextView) viewItem
                    .findViewById(R.id.text_message_title);
            text_message_time = (TextView) viewItem
                    .findViewById(R.id.text_message_time);
            msgPointView = viewItem.findViewById(R.id.msgPointView);
        }
    }


}
