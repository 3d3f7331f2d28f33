/*
 * Shows a horizontal strip of category items inside a RecyclerView row and keeps it in step with
 * other strips over EventBus. Its own scrolls are posted as a reused navigation change event, and
 * a received top-change event scrolls it by the same offsets. setData makes sure one item is
 * selected, feeds the items to the adapter and records the row position that later scroll events
 * carry.
 */
package com.talnelin.mall.adapter.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnelin.mall.R;
import com.talnelin.mall.SpecialTopicActivity;
import com.talnelin.mall.adapter.NativeItemAdapter;
import com.talnelin.mall.bean.CateItem;
import com.talnelin.mall.bean.TopicParam;
import com.talnelin.mall.event.OnNavigationChangeEvent;
import com.talnelin.mall.event.OnNavigationTopChangeEvetn;
import com.talnelin.mall.utils.Utils;
import com.talnelin.mall.widget.MyLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NativeCatesHolder extends RecyclerView.ViewHolder {

    RecyclerView recyclerView;
    List<CateItem> cateItems = new ArrayList<>();
    NativeItemAdapter adapter = null;
    /**
     * One instance is reused for every post, so its fields keep their last values between scrolls.
     * It is tagged with SpecialTopicActivity's simple name.
     */
    OnNavigationChangeEvent onNavigationChangeEvent = new OnNavigationChangeEvent(SpecialTopicActivity.class.getSimpleName());
    /**
     * Stays -1 until setData receives a non-empty list; until then, posted events keep the event's
     * existing position value.
     */
    int cateItemPosition = -1;
    public NativeCatesHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new MyLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new NativeItemAdapter(itemView.getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // broadcast the scroll offset so other navigation bars can follow
                if(adapter.getItemCount()>0){
                    onNavigationChangeEvent.dx = dx;
                    onNavigationChangeEvent.dy = dy;
                    if(cateItemPosition!=-1){
                        onNavigationChangeEvent.cateItemPosition = cateItemPosition;
                    }

                    onNavigationChangeEvent.view = recyclerView;
                    EventBus.getDefault().post(onNavigationChangeEvent);
                }
            }
        });
        // The holder is registered with the bus only while its view is attached to a window.
        Utils.registerWhileAttached(itemView, this);


    }

    /**
     * Calling scrollBy makes RecyclerView dispatch onScrolled to this holder's own listener, which
     * posts a navigation change event in turn. The sticky copy is then removed so that it is not
     * delivered again.
     */
    @Subscribe()
    public void onNavigationTopChange(OnNavigationTopChangeEvetn event){
        recyclerView.scrollBy(event.dx,event.dy);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Guarantees one selected item: if no item is marked, the first is selected; for example,
     * items [false, false] become [true, false].
     */
    public void setData(TopicParam topicParam,int position){
        Boolean select = false;
        if(topicParam.items!=null){
            for(int i=0;i<topicParam.items.size();i++){
                if(topicParam.items.get(i).isSelect){
                    select = true;
                    break;
                }
            }
        }
        if(!select){
            if(topicParam.items!=null&&topicParam.items.size()>0){
                topicParam.items.get(0).isSelect = true;
            }

        }
        // An empty or null list hides the strip and leaves cateItemPosition and the adapter's
        // contents as they were.
        if(topicParam.items!=null&&topicParam.items.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            cateItemPosition = position;
            adapter.update(topicParam.items);
        }else {
            recyclerView.setVisibility(View.GONE);
        }
    }
}
