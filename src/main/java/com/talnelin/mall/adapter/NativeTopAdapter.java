/*
 * Drives a horizontal strip of topic tabs in a RecyclerView, each tab sized from the screen width
 * and the tab count. A click clears every item's isSelect flag, marks the tapped TopicItem, posts
 * an OnSelectCateChangeEvent carrying its id, then calls update so all rows rebind and restyle. It
 * also posts a TopicCateListScrollEvent giving how far to scroll when the tapped tab sits near
 * either screen edge. update should run before rows are bound, since it computes the itemW that
 * setData applies.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.SpecialTopicActivity;
import com.talnelin.mall.bean.TopicItem;
import com.talnelin.mall.event.OnSelectCateChangeEvent;
import com.talnelin.mall.event.TopicCateListScrollEvent;
import com.talnelin.mall.utils.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NativeTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Selection state lives in the items through isSelect, not in the adapter; update replaces
     * this reference with the list it receives.
     */
    List<TopicItem> cateItems = new ArrayList<>();
    int itemW;
    int lastSelectPosition = 0;
    /**
     * One event instance serves every click; only cate_id is rewritten before each post, and it
     * carries the SpecialTopicActivity simple name as its tag.
     */
    OnSelectCateChangeEvent event = new OnSelectCateChangeEvent(SpecialTopicActivity.class.getSimpleName());
    TopicCateListScrollEvent topicCateListScrollEvent = new TopicCateListScrollEvent();
    private WeakReference<Context> context;

    public NativeTopAdapter(Context context, List<TopicItem> cateItems) {
        this.cateItems = cateItems;
        this.context = new WeakReference<>(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.navigation_item, parent, false);

        NavigationTitleItemHolder navigationTitleItemHolder = new NavigationTitleItemHolder(v);
        return navigationTitleItemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NavigationTitleItemHolder navigationTitleItemHolder = (NavigationTitleItemHolder) holder;
        navigationTitleItemHolder.setData(cateItems.get(position));
    }

    /**
     * Tab width from screen width: on 1080 px with 3 items each tab is 360; with 8 items, or with
     * none (the size check avoids dividing by zero), it is (int)(1080 / 4.5) = 240, so four and a
     * half tabs show and the rest scroll.
     */
    public void update(List<TopicItem> cateItems) {
        this.cateItems = cateItems;
        int w = DensityUtil.getDisplyaMetrics(context.get()).widthPixels;
        if (cateItems.size() <= 5 && cateItems.size() > 0) {//5个正好占满
            itemW = w / cateItems.size();
        } else {
            itemW = (int) (w / 4.5);//5个占不满，滑到6个大
        }


        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cateItems.size();
    }


    /**
     * Resets isSelect on every item whatever the argument, so only one tab stays selected once the
     * click handler marks its own item.
     */
    public void clearLastSelectState(int lastSelectPosition) {
        for (int i = 0; i < cateItems.size(); i++)
            cateItems.get(i).isSelect = false;
    }

    /**
     * Reads the tab's on-screen x and sets dx to shift the strip by one tab: with itemW 240 on a
     * 1080 screen, x = 900 gives 900+240 >= 1080 so dx = 240; x = 100 gives 100-240 <= 0 so dx =
     * -240. The left check runs last and wins if both hold; the event is posted even when dx is 0,
     * and the result is always true.
     */
    public boolean isShouldMove(View v) {
        topicCateListScrollEvent.dx = 0;
        int[] position = new int[2];
        v.getLocationOnScreen(position);
        int screenWidth = DensityUtil.getDisplyaMetrics(context.get()).widthPixels;
        if (position[0] + itemW >= screenWidth) {
            topicCateListScrollEvent.dx = itemW;
        }

        if (position[0] - itemW <= 0) {
            topicCateListScrollEvent.dx = -itemW;
        }
        EventBus.getDefault().post(topicCateListScrollEvent);
        return true;
    }

    class NavigationTitleItemHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        View brink;
        View ll_content;

        public NavigationTitleItemHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            brink = itemView.findViewById(R.id.brink);
            ll_content = itemView.findViewById(R.id.ll_content);
        }

        public void setData(TopicItem cateItem) {
            // Set on every bind so a width changed by update reaches recycled rows.
            ll_content.getLayoutParams().width = itemW;


            // The listener is replaced on each bind so it captures the item this row currently
            // shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearLastSelectState(lastSelectPosition);
                    cateItem.isSelect = true;
                    lastSelectPosition = getAdapterPosition();

                    event.cate_id = cateItem.id;
                    EventBus.getDefault().post(event);
                    // update ends in notifyDataSetChanged, which repaints both the old and the new
                    // selected tab.
                    update(cateItems);
                    isShouldMove(itemView);


                }
            });
            tv_title.setText(cateItem.title);

            // Unselected rows use INVISIBLE for brink, so it keeps its space and the title does
            // not shift.
            if (cateItem.isSelect) {
                brink.setVisibility(View.VISIBLE);
                tv_title.setTextColor(itemView.getResources().getColor(R.color.background_red));
            } else {
                brink.setVisibility(View.INVISIBLE);
                tv_title.setTextColor(itemView.getResources().getColor(R.color.black_other));
            }
        }

    }

}
