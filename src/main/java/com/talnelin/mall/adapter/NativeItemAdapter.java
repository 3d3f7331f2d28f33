/*
 * Feeds a horizontal strip of category titles on a topic screen. update replaces the list, sizes
 * each title from the screen width, posts UpdateNativeEvent and redraws. Tapping a title makes it
 * the only selected item and posts OnSelectCateChangeEvent with its id. The same tap posts a
 * TopicCateListScrollEvent whose dx tells a listener how far to scroll the strip. Selection is
 * stored in each TopicItem.isSelect.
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
import com.talnelin.mall.event.UpdateNativeEvent;
import com.talnelin.mall.utils.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 分类标题适配器
 */
public class NativeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by reference in update, so the caller's list and this adapter share the same items.
     */
    List<TopicItem> cateItems = new ArrayList<>();
    int lastSelectPosition = 0;
    private WeakReference<Context> context;
    /**
     * Width in pixels of each title cell, recomputed in update and applied on every bind.
     */
    int itemW;
    /**
     * These two events are single shared instances; their fields are overwritten before each post.
     */
    TopicCateListScrollEvent topicCateListScrollEvent = new TopicCateListScrollEvent();
    OnSelectCateChangeEvent event = new OnSelectCateChangeEvent(SpecialTopicActivity.class.getSimpleName());

    public NativeItemAdapter(Context context) {
        this.context = new WeakReference<Context>(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_item, parent, false);
        NavigationTitleItemHolder vh = new NavigationTitleItemHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NavigationTitleItemHolder navigationTitleItemHolder = (NavigationTitleItemHolder) holder;
        navigationTitleItemHolder.setData(cateItems.get(position));
    }

    public void update(List<TopicItem> cateItems) {
        this.cateItems = cateItems;
        int w = DensityUtil.getDisplyaMetrics(context.get()).widthPixels;
        // Up to five titles share the screen width evenly, for example 1080 / 4 = 270 px. Longer
        // lists use w / 4.5, so four and a half titles are visible (1080 / 4.5 = 240). An empty
        // list also takes the 4.5 branch, which avoids dividing by zero.
        if (cateItems.size() <= 5 && cateItems.size() > 0)
            itemW = w / cateItems.size();
        else
            itemW = (int) (w / 4.5);
        UpdateNativeEvent updateNativeEvent = new UpdateNativeEvent();
        updateNativeEvent.cateItems = cateItems;
        EventBus.getDefault().post(updateNativeEvent);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cateItems.size();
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

        public void setData(final TopicItem cateItem) {
            // Set on every bind because itemW can change after an update.
            ll_content.getLayoutParams().width = itemW;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every item is cleared, not only the one at lastSelectPosition, so exactly
                    // one title stays selected.
                    clearLastSelectState(lastSelectPosition);
                    cateItem.isSelect = true;

                    // The new selection is recorded and the strip is redrawn.
                    lastSelectPosition = getAdapterPosition();
                    notifyDataSetChanged();
                    // The id is written into the shared event just before it is posted.
                    event.cate_id =cateItem.id;
                    EventBus.getDefault().post(event);
                    isShouldMove(itemView);
                }
            });
            tv_title.setText(cateItem.title);

            // The underline view and the text color both follow isSelect.
            if (cateItem.isSelect) {
                brink.setVisibility(View.VISIBLE);
                tv_title.setTextColor(itemView.getResources().getColor(R.color.background_red));
            } else {
                brink.setVisibility(View.GONE);
                tv_title.setTextColor(itemView.getResources().getColor(R.color.black_other));
            }
        }
    }

    public void clearLastSelectState(int lastSelectPosition) {
        for (int i = 0; i < cateItems.size(); i++) {
            cateItems.get(i).isSelect = false;
        }

    }

    public boolean isShouldMove(View v) {
        // Reset to zero, so a tap on a title in the middle posts dx 0.
        topicCateListScrollEvent.dx = 0;
        int[] position = new int[2];
        v.getLocationOnScreen(position);
        int screenWidth = DensityUtil.getDisplyaMetrics(context.get()).widthPixels;
        // Example: screen 1080, itemW 240. A tap at x = 900 gives 900 + 240 >= 1080, so dx = 240.
        // A tap at x = 100 gives 100 - 240 <= 0, so dx = -240. If both tests hold, the second one
        // sets the value.
        if (position[0] + itemW >= screenWidth) {
            topicCateListScrollEvent.dx = itemW;
        }

        if(position[0] - itemW <= 0){
            topicCateListScrollEvent.dx = - itemW;
        }

        EventBus.getDefault().post(topicCateListScrollEvent);
        return true;

    }
}
