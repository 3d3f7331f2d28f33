/*
 * Shows a horizontal list of category cards and keeps its scrolling in step with another
 * navigation list through EventBus. Each scroll of the inner RecyclerView posts one reused
 * OnNavigationChangeEvent that carries the deltas, the list view and the bound position. In
 * return, onNavigationTopChange scrolls this list by the deltas it receives. setData feeds the
 * adapter and remembers the row position that scroll events report.
 */
package com.talnelin.mall.adapter.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnelin.mall.R;
import com.talnelin.mall.adapter.DiscoverItemCateAdapter;
import com.talnelin.mall.bean.Card;
import com.talnelin.mall.bean.DiscoverDataBean;
import com.talnelin.mall.event.OnNavigationChangeEvent;
import com.talnelin.mall.event.OnNavigationTopChangeEvetn;
import com.talnelin.mall.fragment.DiscoverFragment;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.Utils;
import com.talnelin.mall.widget.MyLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 卡片样式中Cates列表ViewHolder
 */
public class DiscoverCatesHolder extends RecyclerView.ViewHolder {

    /**数据集合*/
    List<DiscoverDataBean.Item> items;

    RecyclerView recyclerView;

    DiscoverItemCateAdapter adapter = null;

    /**
     * There is one event object per holder, tagged with the DiscoverFragment class name and
     * changed in place before each post.
     */
    OnNavigationChangeEvent onNavigationChangeEvent;

    /**
     * Registers itself on EventBus while its view is attached to a window, so a holder gets
     * navigation-top events only while it is attached.
     */
    public DiscoverCatesHolder(View viewItem) {
        super(viewItem);
        items = new ArrayList<>();
        onNavigationChangeEvent = new OnNavigationChangeEvent(DiscoverFragment.class.getSimpleName());
        // -1 means no position has been bound yet; until one is, scroll events leave the event's
        // cateItemPosition untouched.
        cateItemPosition = -1;
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new MyLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new DiscoverItemCateAdapter(viewItem.getContext(), items);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // An empty adapter posts nothing, even while the list moves.
                if(adapter.getItemCount() > 0) {
                    onNavigationChangeEvent.dx = dx;
                    onNavigationChangeEvent.dy = dy;

                    if(cateItemPosition != -1){
                        onNavigationChangeEvent.cateItemPosition = cateItemPosition;
                    }

                    onNavigationChangeEvent.view = recyclerView;

                    EventBus.getDefault().post(onNavigationChangeEvent);

                    // The list's on-screen top is only written to the log; it is not part of the
                    // posted event.
                    int[] location = new int[2];
                    recyclerView.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    LogUtils.e("navigation_top", "" + y);
                }
            }
        });

        Utils.registerWhileAttached(itemView, this);
    }

    int cateItemPosition;

    @Subscribe
    public void onNavigationTopChange(OnNavigationTopChangeEvetn evetn){
        // This applies the other list's deltas. When the list actually moves, scrollBy also fires
        // this list's onScrolled, which posts this holder's own event in turn.
        recyclerView.scrollBy(evetn.dx, evetn.dy);
        // The event is removed from EventBus's sticky store after use, so a later registration
        // does not replay it.
        EventBus.getDefault().removeStickyEvent(evetn);
    }

    /**
     * 设置ViewHolder数据
     * @param items
     */
    public void setData(List<Card> items, int position){

        // Null or empty input hides the list and keeps the previous adapter data and position.
        if(items != null && items.size() > 0){
            recyclerView.setVisibility(View.VISIBLE);
            cateItemPosition = position;
            adapter.update(items);
        }else {
            recyclerView.setVisibility(View.GONE);
        }
    }
}
