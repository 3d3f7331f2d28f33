/*
 * Backs a horizontal strip of CateItem tabs whose width depends on screen width and item count.
 * Tapping a tab clears every item's isSelect, marks the tapped one, posts an
 * OnSelectCateChangeEvent tagged with the receive string and holding the item's id, then calls
 * update. update recomputes widths, broadcasts the current list in an UpdateNavigationEvent with
 * the same tag, and rebinds all rows. cateItems starts as an empty list, so rows appear only after
 * update supplies one.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.bean.CateItem;
import com.talnelin.mall.event.OnSelectCateChangeEvent;
import com.talnelin.mall.event.UpdateNavigationEvent;
import com.talnelin.mall.utils.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NavigationTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    List<CateItem> cateItems = new ArrayList<>();
    int itemW;
    int lastSelectPosition = 0;
    OnSelectCateChangeEvent event ;
    /**
     * Tag copied into every event this adapter posts.
     */
    String receive;
    private WeakReference<Context> context;

    public NavigationTitleAdapter(Context context, List<CateItem> cateItems, String receive) {
        this.event = new OnSelectCateChangeEvent(receive);
        this.receive = receive;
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
     * Same sizing rule as the other tab adapters: 1080 px over 4 items gives 270 each; 6 or more
     * items, or none, gives (int)(1080 / 4.5) = 240.
     */
    public void update(List<CateItem> cateItems) {
        this.cateItems = cateItems;
        int w=DensityUtil.getDisplyaMetrics(context.get()).widthPixels;
        if (cateItems.size() <= 5 && cateItems.size() > 0) {//5个正好占满
            itemW = w / cateItems.size();
        } else {
            itemW = (int)(w / 4.5);//5个占不满，滑到6个大
        }
        // A new UpdateNavigationEvent is built per call, carrying this list itself, so subscribers
        // see the same item objects with their isSelect flags as just set.
        UpdateNavigationEvent updateNavigationEvent =new UpdateNavigationEvent(receive);
        updateNavigationEvent.cateItems =cateItems;
        EventBus.getDefault().post(updateNavigationEvent);


        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cateItems.size();
    }


    /**
     * Clears the flag on every item; the argument is not read.
     */
    public void clearLastSelectState(int lastSelectPosition) {
        for (int i = 0; i < cateItems.size(); i++)
            cateItems.get(i).isSelect = false;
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

        public void setData(CateItem cateItem) {
            ll_content.getLayoutParams().width = itemW;


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing before setting leaves exactly one selected item when the events go
                    // out.
                    clearLastSelectState(lastSelectPosition);
                    cateItem.isSelect = true;
                    lastSelectPosition = getAdapterPosition();

                    event.cate_id =cateItem.id;
                    EventBus.getDefault().post(event);
                    // update both rebinds rows and re-posts the list, so each click sends an
                    // UpdateNavigationEvent after the selection event.
                    update(cateItems);


                }
            });
            tv_title.setText(cateItem.name);

            if (cateItem.isSelect) {
                brink.setVisibility(View.VISIBLE);
                tv_title.setTextColor(itemView.getResources().getColor(R.color.background_red));
            }else{
                // Unselected rows hide brink with GONE, so it takes no layout space.
                brink.setVisibility(View.GONE);
                tv_title.setTextColor(itemView.getResources().getColor(R.color.black_other));
            }
        }

    }

}
