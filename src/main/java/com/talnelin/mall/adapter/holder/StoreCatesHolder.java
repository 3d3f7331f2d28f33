/*
 * Horizontal category navigation for the store page, kept in step with another navigation strip
 * through EventBus. Scrolling this list posts its scroll deltas and selected position in one
 * shared OnNavigationChangeEvent. An incoming OnNavigationTopChangeEvetn scrolls this list by the
 * deltas it carries. setData publishes the selected position in a StoreCatesInitEvent before
 * giving the items to the adapter, or hides the list when there are none.
 */
package com.talnelin.mall.adapter.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnelin.mall.R;
import com.talnelin.mall.StoreActivity;
import com.talnelin.mall.adapter.NavigationTitleAdapter;
import com.talnelin.mall.bean.CateItem;
import com.talnelin.mall.event.OnNavigationChangeEvent;
import com.talnelin.mall.event.OnNavigationTopChangeEvetn;
import com.talnelin.mall.event.StoreCatesInitEvent;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.Utils;
import com.talnelin.mall.widget.MyLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * desc:商品页内导航
 */

public class StoreCatesHolder extends RecyclerView.ViewHolder {
    RecyclerView recyclerView;

    public StoreCatesHolder(View viewItem) {
        super(viewItem);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new MyLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Java runs field initializers before the constructor body, so cateItems and the events
        // declared below already exist here.
        adapter = new NavigationTitleAdapter(viewItem.getContext(), cateItems, StoreActivity.class.getSimpleName());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Nothing is posted while the adapter has no items.
                if (adapter.getItemCount() > 0) {
                    // One event object is reused and changed for every post, so a subscriber that
                    // keeps it sees later values.
                    onNavigationChangeEvent.dx = dx;
                    onNavigationChangeEvent.dy = dy;
                    // -1 means setData has not set a position yet, so the event keeps whatever
                    // position it last held.
                    if (cateItemPosition != -1) {
                        onNavigationChangeEvent.cateItemPosition = cateItemPosition;
                    }
                    onNavigationChangeEvent.view = recyclerView;
                    EventBus.getDefault().post(onNavigationChangeEvent);
                    // The on-screen location is only logged.
                    int[] location = new int[2];
                    recyclerView.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    LogUtils.e("navigation_top", "" + y);
                }
            }
        });
        // The holder is registered while its item view is attached to a window, so it receives
        // events only while shown and the bus releases it once the view is detached.
        Utils.registerWhileAttached(itemView, this);
    }

    List<CateItem> cateItems = new ArrayList<>();
    NavigationTitleAdapter adapter = null;
    OnNavigationChangeEvent onNavigationChangeEvent = new OnNavigationChangeEvent(StoreActivity.class.getSimpleName());
    StoreCatesInitEvent storeCatesInitEvent = new StoreCatesInitEvent();
    int cateItemPosition = -1;

    @Subscribe
    public void onNavigationTopChange(OnNavigationTopChangeEvetn evetn) {
        // scrollBy dispatches onScrolled, so applying these deltas also makes this holder post its
        // own change event.
        recyclerView.scrollBy(evetn.dx, evetn.dy);
        // Clears the event from EventBus's sticky store so subscribers that register later don't
        // receive it again.
        EventBus.getDefault().removeStickyEvent(evetn);
    }

    public void setData(List<CateItem> cateItems, int position) {
        // A null or empty list hides the strip but leaves the adapter's previous items in place.
        if (cateItems != null && cateItems.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            cateItemPosition = position;
            storeCatesInitEvent.position = cateItemPosition;
            // The init event goes out before the adapter is updated, carrying the position passed
            // in.
            EventBus.getDefault().post(storeCatesInitEvent);
            adapter.update(cateItems);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }
}
