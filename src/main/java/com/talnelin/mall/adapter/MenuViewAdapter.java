package com.talnelin.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.ChatCheckMsg;
import com.talnelin.mall.bean.PersonalCenterBean;
import com.talnelin.mall.listener.MessageResponeListener;
import com.talnelin.mall.model.PersonalCenterModel;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.PhoneDialog;

import java.util.List;

import okhttp3.Call;

/**
 * Adapter for the personal-center menu list; each row is bound from one PersonalMenuItemBean, and
 * the list is held by reference, so changes to it need a notify call to show.
 */
public class MenuViewAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PersonalCenterBean.PersonalMenuItemBean> items;

    public MenuViewAdapter(Context context, List<PersonalCenterBean.PersonalMenuItemBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.personal_menu_item, null);
        return new MenuViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MenuViewHolder){
            MenuViewHolder menuViewHolder =  (MenuViewHolder) holder;
            // Rows are marked non-recyclable, so each holder keeps its own red-dot state and click
            // listener instead of carrying them over to another position.
            menuViewHolder.setIsRecyclable(false);
            menuViewHolder.setData(items.get(position),items.size(),position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout menu_layout;
        private ImageView menu_arraw_icon,menu_icon,img_line2;
        private TextView menu_name,menu_desc,new_info,red_dot;
        private  PersonalCenterModel personalCenterModel;
        private Gson gson;

        public MenuViewHolder(View viewItem) {
            super(viewItem);
            menu_layout = viewItem.findViewById(R.id.menu_layout);
            menu_icon = viewItem.findViewById(R.id.menu_icon);
            UIResize.setLinearResizeUINew3(menu_icon, 36, 36);
            menu_arraw_icon = viewItem.findViewById(R.id.menu_arraw_icon);
            menu_name = viewItem.findViewById(R.id.menu_name);
            red_dot = viewItem.findViewById(R.id.red_dot);
            new_info = viewItem.findViewById(R.id.new_info);
            menu_desc = viewItem.findViewById(R.id.menu_desc);
            img_line2 = viewItem.findViewById(R.id.img_line2);
        }

        public void setData(PersonalCenterBean.PersonalMenuItemBean bean,int size,int position) {
            Glide.with(context).load(bean.icon).into(menu_icon);
            // Hides the divider only under the last row; no branch sets it visible again, so this
            // relies on holders never being reused.
            if(position==(size-1)){
                img_line2.setVisibility(View.INVISIBLE);
            }
            Uri uri ;
            // An unread-message check runs only when the url carries both an orgid and a uid query
            // parameter; other rows leave red_dot as the layout sets it.
            if(!TextUtils.isEmpty(bean.url)){
                uri = Uri.parse(bean.url);
                String orgId = uri.getQueryParameter("orgid");
                String uid = uri.getQueryParameter("uid");
                if(!TextUtils.isEmpty(orgId) && !TextUtils.isEmpty(uid)) {
                    chatCheckMsg(orgId, uid);
                }

            }
            // Color.parseColor throws IllegalArgumentException on a null or malformed string, so
            // line_color, name_color and, when intro is set, color must be valid color strings
            // such as "#RRGGBB".
            img_line2.setBackgroundColor(Color.parseColor(bean.line_color));
            // line_height is used directly as the divider height in pixels; the 30px side margins
            // are not scaled.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,bean.line_height);
            layoutParams.setMargins(30,0,30,0);
            img_line2.setLayoutParams(layoutParams);
            menu_name.setText(bean.name);
            menu_name.setTextColor(Color.parseColor(bean.name_color));
            if(!TextUtils.isEmpty(bean.intro)){
                menu_desc.setVisibility(View.VISIBLE);
                menu_desc.setText(bean.intro);
                menu_desc.setTextColor(Color.parseColor(bean.color));
            }else{
                menu_desc.setVisibility(View.GONE);
            }
            if(bean.arrow==1){
                menu_arraw_icon.setVisibility(View.VISIBLE);
            }else{
                menu_arraw_icon.setVisibility(View.GONE);
            }
            if(bean.newInfo==1){
                new_info.setVisibility(View.VISIBLE);
            }else{
                new_info.setVisibility(View.GONE);
            }
            menu_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any url containing "call" is treated as a phone link; split with limit 2
                    // keeps everything after the first "call=", so "tel?call=400" yields "400". A
                    // url with "call" but no "call=" gives a one-element array and calls[1]
                    // throws.
                    if (bean.url.contains("call")){
                        IncidentRecordUtils.recordIncidentNew(context, "2",
                                "9.9.1");
                        String[] calls = bean.url.split("call=",2);
                        PhoneDialog dialog = new PhoneDialog(context, R.style.CustomDialog, calls[1]);
                        dialog.show();
                    }else {
                        UrlJumpUtils.urlJump(context, bean.url);
                    }
                }
            });
        }

        /**
         * The model is created lazily once per holder and reused for later checks.
         */
        private void chatCheckMsg(String orgId,String uid){
            if(personalCenterModel ==null){
                personalCenterModel = new PersonalCenterModel(context);
            }
            personalCenterModel.chatCheckMsg(orgId, uid, new MessageResponeListener() {
                @Override
                public void onMessageRespone(String response, String responeUrl, Object tag) {
                    // The response is parsed only when retCode is 200; hasMsg 1 shows the red dot
                    // and any other value hides it.
                    gson = new Gson();
                    ChatCheckMsg bean = gson.fromJson(response, ChatCheckMsg.class);
                    if(bean.retCode==200){
                        if(bean.hasMsg==1){
                            red_dot.setVisibility(View.VISIBLE);
                        }else{
                            red_dot.setVisibility(View.GONE);
                        }
                    }

                }

                @Override
                public void onError(Call call, Exception e) {

                }
            });
        }

    }
}
