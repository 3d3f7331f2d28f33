/*
 * Shows a horizontal strip of category tabs built from Card items, each tab with a computed width
 * and one tab marked selected. Nothing shows until update supplies a list, because the list starts
 * empty. A tap clears every selection, marks the tapped card and posts OnSelectCateChangeEvent
 * with its id. It then re-runs update, which recomputes the width, posts the list in
 * UpdateDiscoverCateEvent and redraws. Last, it posts a scroll event whose dx depends on where the
 * tapped tab sits on screen. The item list, itemW and the two event objects are shared across all
 * rows.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.bean.Card;
import com.talnelin.mall.bean.DiscoverDataBean;
import com.talnelin.mall.event.DiscoverCateListScrollEvent;
import com.talnelin.mall.event.OnSelectCateChangeEvent;
import com.talnelin.mall.event.UpdateDiscoverCateEvent;
import com.talnelin.mall.fragment.DiscoverFragment;
import com.talnelin.mall.utils.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiscoverItemCateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Card> items = new ArrayList<>();

    /**
     * One event object is reused for every scroll post; isShouldMove resets its dx before each
     * use.
     */
    DiscoverCateListScrollEvent discoverCateListScrollEvent = new DiscoverCateListScrollEvent();

    public DiscoverItemCateAdapter(Context context, List<DiscoverDataBean.Item> cateItems) {
        // Held weakly so the adapter does not keep the context alive; update and isShouldMove read
        // it to get the screen width.
        this.context = new WeakReference<>(context);
    }

    private WeakReference<Context> context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_item, parent, false);
        return new NavigationTitleItemHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NavigationTitleItemHolder navigationTitleItemHolder = (NavigationTitleItemHolder) holder;
        navigationTitleItemHolder.setData(items.get(position));
    }

    /**
     * Takes the list reference itself, so later changes to isSelect are seen by every holder and
     * by event listeners. If no card is selected, the first one becomes selected. Width example
     * with a 1080 px screen: 3 cards give 1080 / 3 = 360; 8 cards give (int)(1080 / 4.5) = 240. An
     * empty list also takes the 4.5 branch.
     */
    public void update(List<Card> items){
        this.items = items;

        boolean hasSelect = false;
        for (int i = 0;i < items.size();i++) {
            if (items.get(i).isSelect) {
                hasSelect = true;
                break;
            }
        }
        if (!hasSelect && items.size() > 0) {
            items.get(0).isSelect = true;
        }

        int w = DensityUtil.getDisplyaMetrics(context.get()).widthPixels;
        if (items.size() <= 5 && items.size() > 0) {
            itemW = w / items.size();
        }else {
            itemW = (int) (w / 4.5);
        }

        // Tagged with DiscoverFragment's simple name and carrying the same list, so listeners see
        // the current selection.
        UpdateDiscoverCateEvent updateNavigationEvent = new UpdateDiscoverCateEvent(DiscoverFragment.class.getSimpleName());
        updateNavigationEvent.cateItems = items;
        EventBus.getDefault().post(updateNavigationEvent);

        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    int lastSelectPosition = 0;

    /**
     * Reused for every tap; only cate_id is overwritten before each post.
     */
    OnSelectCateChangeEvent event = new OnSelectCateChangeEvent(DiscoverFragment.class.getSimpleName());

    public void clearLastSelectState(int lastSelectPosition) {
        for (int i = 0;i < items.size(); i++) {
            items.get(i).isSelect = false;
        }
    }

    /**
     * Tab width in pixels, set by update; it is 0 until update runs.
     */
    int itemW;

    /**
     * Reads the tapped view's screen x. If its right edge plus one tab reaches the screen width,
     * dx = itemW. If x minus one tab is at or below 0, dx = -itemW, and this wins when both hold.
     * Example with 1080 px and itemW 240: x = 900 gives dx 240, x = 100 gives -240, x = 500 gives
     * 0. The event is posted even when dx is 0.
     */
    public boolean isShouldMove(View v) {

        discoverCateListScrollEvent.dx = 0;

        int[] position = new int[2];
        v.getLocationOnScreen(position);
        int screenWidth = DensityUtil.getDisplyaMetrics(context.get()).widthPixels;
        if (position[0] + itemW >= screenWidth ) {
            discoverCateListScrollEvent.dx = itemW;
        }

        if (position[0] - itemW <= 0){
            discoverCateListScrollEvent.dx = -itemW;
        }
        EventBus.getDefault().post(discoverCateListScrollEvent);

        return true;
    }

    class NavigationTitleItemHolder extends RecyclerView.ViewHolder{

        TextView tv_title;
        View brink;
        View ll_content;

        public NavigationTitleItemHolder(View itemView) {
            super(itemView);
            tv_title = (TextView)itemView.findViewById(R.id.tv_title);
            brink = itemView.findViewById(R.id.brink);
            ll_content = itemView.findViewById(R.id.ll_content);
        }

        public void setData(final Card cateItem){

            // Applied on every bind so each tab follows the latest itemW after update.
            ll_content.getLayoutParams().width = itemW;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The order matters: clear all flags, mark this card, post the selection, then
                    // update to redraw, and scroll last.
                    clearLastSelectState(lastSelectPosition);

                    cateItem.isSelect = true;
                    lastSelectPosition = getAdapterPosition();

                    event.cate_id = cateItem.id;
                    EventBus.getDefault().post(event);

                    update(items);

                    isShouldMove(itemView);

                }
            });

            tv_title.setText(cateItem.name);
            if (cateItem.isSelect) {
                brink.setVisibility(View.VISIBLE);
                tv_title.setTextColor(itemView.getResources().getColor(R.color.normal_red));
            }else {
                brink.setVisibility(View.GONE);
                tv_title.setTextColor(itemView.getResources().getColor(R.color.black_other));
            }
        }
    }
}
