/*
 * Shows a paged list of messages for the type passed to newInstance, loading pages through
 * MessageCenterP and receiving results in getMsgList, changeMsgStatus and onError. The list is one
 * shared instance that the adapter reads. Pull-to-refresh clears it and reloads from offset 0,
 * load-more fetches the next page while isHasMore holds, and each response moves offset on by
 * limit. Tapping a message marks it read on screen, cancels its notification and reports the
 * status unless it is an activity message typed 301 to 399. When SPHelper holds a pending message
 * id, lazyLoad marks that id first, and onError falls back to a plain load if that fails.
 */
package com.talnelin.mall.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talnelin.mall.R;
import com.talnelin.mall.adapter.MessageNewAdapter;
import com.talnelin.mall.bean.BaseBean;
import com.talnelin.mall.bean.MessageBean;
import com.talnelin.mall.bean.MessageInfo;
import com.talnelin.mall.presenter.MessageCenterP;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.view.MessageCenterV;
import com.talnelin.mall.widget.ItemDecorationDivider;
import com.talnelin.mall.widget.SwipeRefreshLoadLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */

public class MessageFragment extends BaseFragment implements MessageCenterV {
    /**
     * Only TYPE_ACTIVITY is compared against the type argument in this class.
     */
    public static final String TYPE_ACTIVITY = "activity";
    public static final String TYPE_ALL = "all";
    public static final String TYPE_NOTICE = "notice";
    public static final String TYPE_BONUS = "bonus";

    RecyclerView recyclerView;
    MessageNewAdapter adapter;
    private LinearLayout layout_no_message;
    private View fragmentView;
    private SwipeRefreshLoadLayout swipeRefreshLayout;

    /**
     * Set to false when a refresh page comes back empty or a first load yields fewer than limit
     * items. From then on, load-more only shows a toast.
     */
    private boolean isHasMore = true;
    private int limit = 10;  //从第offset+1开始查询limit条数据
    private int offset = 0;  //0表示查询第1条消息
    /**
     * Created lazily on the first list setup and used to cancel a message's notification when it
     * is tapped.
     */
    private NotificationManager manager;
    private String type; // 消息类型
    private MessageCenterP messageCenterP;
    /**
     * The adapter is given this same instance, so the list is changed in place, e.g. with
     * removeAll, and never replaced.
     */
    List<MessageInfo> messageList = new ArrayList<>();


    public static MessageFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        MessageFragment messageActivity = new MessageFragment();
        messageActivity.setArguments(bundle);
        return messageActivity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageCenterP = new MessageCenterP(getActivity());
        // The presenter is attached here and detached in onDestroy. Its callbacks target this
        // fragment only in between.
        messageCenterP.attachView(this);
        // Requires the fragment to be created through newInstance so that its arguments carry
        // "type".
        type = getArguments().getString("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached like the layout fields, but the listeners and list setup
        // below run again on every call.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_message_layout, null);
        }
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        swipeRefreshLayout = (SwipeRefreshLoadLayout) fragmentView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the list and paging state, then requests page one in refresh mode without
                // a dialog.
                messageList.removeAll(messageList);
                offset = 0;
                isHasMore = true;
                refreshMsgList(false);
            }
        });

        swipeRefreshLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                if (isHasMore) {
                    refreshMsgList(true);
                } else {
                    ToastUtils.makeText(getActivity(), getResources().getString(R.string.str_no_more)).show();
                }
            }
        });

        layout_no_message = (LinearLayout) fragmentView.findViewById(R.id.layout_no_message);
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recyclerView);
        setMessageRecyclerView(recyclerView, messageList);

        return fragmentView;
    }

    private void setMessageRecyclerView(RecyclerView recycler_view, final List<MessageInfo> messageList){
        if (manager == null){
            manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        //如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        recycler_view.setHasFixedSize(true);
        //将布局管理器与RecyclerView关联
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(linearLayoutManager);
        //默认情况下增加和删除item会使用渐变动画
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        //添加列表分隔线
        recycler_view.addItemDecoration(new ItemDecorationDivider(
                getActivity(),R.drawable.recycler_view_divide,0));
        //创建adapter
        adapter = new MessageNewAdapter(getActivity(), messageList);
        adapter.setOnItemClickListener(new MessageNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MessageInfo bean = messageList.get(position);
                // The message id is parsed as an int notification id. A non-numeric id throws
                // NumberFormatException before the item is updated.
                manager.cancel(Integer.parseInt(bean.message_id));
                bean.status = 1;
                messageList.set(position,bean);
                adapter.notifyItemChanged(position);
                // Example: in the activity list, a message of type 350 is marked read only
                // locally, while types 300 and 400 are reported to the server.
                if (TYPE_ACTIVITY.equalsIgnoreCase(type) && bean.type>300 && bean.type<400){
                    //活动类消息不做状态更改处理
                }else{
                    changeMsgStatus(bean);
                }
            }
        });
        recycler_view.setAdapter(adapter);
    }
    /**
     * 更新消息状态
     *
     * @param mid 消息ID
     */
    private void changeMsgStatus(String mid){
        // Passes true, where the item-click overload passes false. The callback's isNeedRefresh
        // then decides whether the list is reloaded.
        messageCenterP.changeMsgStatus(SPHelper.getUid(),mid,true);
    }
    /**
     * 更新消息状态
     *
     * @param pushBean 消息
     */
    private void changeMsgStatus(MessageInfo pushBean) {
        messageCenterP.changeMsgStatus(SPHelper.getUid(), pushBean.message_id,false);
    }

    @Override
    protected void lazyLoad() {
        LogUtils.e("mid", "mid:" + SPHelper.getMid());
        // A pending id is handled first. The list is loaded later through the changeMsgStatus
        // callback, or through onError if the update fails.
        if (!TextUtils.isEmpty(SPHelper.getMid())) {
            changeMsgStatus(SPHelper.getMid());
        } else {
            getMsgList();
        }
    }
    private void getMsgList() {
        // The first false asks for no dialog, and the second selects first-load mode in the
        // getMsgList callback.
        messageCenterP.getMessageList("0", limit + "", offset + "", type,false,false);
    }

    private void refreshMsgList(boolean isShowDialog) {
        messageCenterP.getMessageList("0", limit + "", offset + "", type,isShowDialog,true);

    }

    @Override
    public void changeMsgStatus(BaseBean baseBean,boolean isNeedRefresh) {
        // Clearing the stored id keeps it from being processed again on a later lazyLoad. The list
        // is then rebuilt from offset 0.
        if (isNeedRefresh) {
            SPHelper.setMid("");
            messageList.removeAll(messageList);
            offset = 0;
            isHasMore = true;
            refreshMsgList(true);
        }
    }

    @Override
    public void getMsgList(MessageBean messageBean, boolean isRefresh) {
        if (isRefresh) {
            // Refresh and load-more mode: an empty page stops paging, and offset still advances,
            // e.g. from 10 to 20.
            List<MessageInfo> pushBeanList = messageBean.data.message;
            if (pushBeanList == null || pushBeanList.size() == 0) {
                isHasMore = false;
                ToastUtils.makeText(getActivity(), getResources().getString(R.string.str_no_more)).show();
            } else {
                messageList.addAll(pushBeanList);
                adapter.notifyDataSetChanged();
            }
            offset += limit;
            // Both indicators are stopped, whichever gesture started the request.
            swipeRefreshLayout.setLoadMore(false);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            List<MessageInfo> pushBeanList = messageBean.data.message;
            // A null page adds nothing, but the adapter is still notified and offset still
            // advances.
            if (pushBeanList != null) {
                messageList.addAll(pushBeanList);
            }
            adapter.notifyDataSetChanged();
            offset += limit;
            // In first-load mode the empty view depends on the whole list. A first page shorter
            // than limit means there is nothing more to load. A null pushBeanList adds nothing.
            if (messageList.size() == 0) {
                layout_no_message.setVisibility(View.VISIBLE);
            } else {
                layout_no_message.setVisibility(View.GONE);
                if (messageList.size() < limit) {
                    isHasMore = false;
                }
            }
        }
    }

    @Override
    public void onError(String error,String isFrom) {
        // Errors stop both spinners. If a pending message id was being marked, it is cleared and
        // the list is loaded instead, so the page does not stay empty.
        swipeRefreshLayout.setLoadMore(false);
        swipeRefreshLayout.setRefreshing(false);
        if (!TextUtils.isEmpty(SPHelper.getMid())) {
            SPHelper.setMid("");
            getMsgList();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers an onDestroy that follows an onCreate which failed before the
        // presenter was set.
        if (messageCenterP!=null){
            messageCenterP.detachView();
        }
    }


}
