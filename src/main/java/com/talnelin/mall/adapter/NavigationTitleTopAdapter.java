/*
 * Same tab-strip pattern for CateItems: widths come from screen width and item count, and a tap
 * makes the tapped item the only selected one. Each click posts an OnSelectCateChangeEvent tagged
 * with the receive string and carrying the item id, then update recomputes widths and rebinds
 * every row. It posts no other event. The constructor stores the given list, but itemW stays 0
 * until update runs.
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
import com.talnelin.mall.utils.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NavigationTitleTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    List<CateItem> cateItems = new ArrayList<>();
    int itemW;
    int lastSelectPosition = 0;
    /**
     * Built once in the constructor and reused; each click only overwrites cate_id before posting.
     */
    OnSelectCateChangeEvent event ;
    String receive;
    private WeakReference<Context> context;

    public NavigationTitleTopAdapter(Context context, List<CateItem> cateItems,String receive) {
        this.event = new OnSelectCateChangeEvent(receive);
        this.cateItems = cateItems;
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
     * On a 720 px screen with 5 items each tab gets 144; with 7 items, or an empty list (the size
     * check prevents division by zero), it gets (int)(720 / 4.5) = 160, leaving tabs to scroll.
     */
    public void update(List<CateItem> cateItems) {

        this.cateItems = cateItems;
        int w=DensityUtil.getDisplyaMetrics(context.get()).widthPixels;
        if (cateItems.size() <= 5 && cateItems.size() > 0) {//5个正好占满
            itemW = w / cateItems.size();
        } else {
            itemW = (int)(w / 4.5);//5个占不满，滑到6个大
        }


        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cateItems.size();
    }


    /**
     * Clears all flags; the position argument is not used, so selection is tracked only through
     * isSelect.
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
            // Reapplied on every bind so the latest itemW from update reaches recycled rows.
            ll_content.getLayoutParams().width = itemW;


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing first and then setting keeps exactly one selected item before the
                    // event goes out and rows rebind.
                    clearLastSelectState(lastSelectPosition);
                    cateItem.isSelect = true;
                    lastSelectPosition = getAdapterPosition();

                    event.cate_id =cateItem.id;
                    EventBus.getDefault().post(event);
                    update(cateItems);

                }
            });
            tv_title.setText(cateItem.name);

            // Selected tabs use normal_red; unselected ones hide brink with INVISIBLE, keeping its
            // space.
            if (cateItem.isSelect) {
                brink.setVisibility(View.VISIBLE);
                tv_title.setTextColor(itemView.getResources().getColor(R.color.normal_red));
            }else{
                brink.setVisibility(View.INVISIBLE);
                tv_title.setTextColor(itemView.getResources().getColor(R.color.black_other));
            }
        }

    }

}
