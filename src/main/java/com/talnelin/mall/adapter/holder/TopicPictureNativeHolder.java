/*
 * Row holding a horizontal list of topic pictures. The adapter is built around this holder's own
 * items list, so initData refills that list in place and then notifies the adapter. The first item
 * sets the row height and vertical padding for the whole row.
 */
package com.talnelin.mall.adapter.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnelin.mall.R;
import com.talnelin.mall.adapter.TopicPictureNativeAdapter;
import com.talnelin.mall.bean.TopicItem;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.widget.MyLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:横向图片列表
 */

public class TopicPictureNativeHolder extends BaseHolder {
    RecyclerView recyclerView;
    TopicPictureNativeAdapter pictureNativeAdapter;


    public TopicPictureNativeHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        // The adapter shares the items list; field initializers have already run, so it is
        // non-null here.
        pictureNativeAdapter = new TopicPictureNativeAdapter(itemView.getContext(), items);
        recyclerView.setAdapter(pictureNativeAdapter);
        recyclerView.setLayoutManager(new MyLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    private List<TopicItem> items = new ArrayList<>();

    public void initData(List<TopicItem> items) {
        // Cleared first, so a null argument leaves the list empty.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
            if (items.size() > 0) {
                // 尺寸以 730 宽的设计稿为基准缩放到屏幕宽度
                float scale = DensityUtil.getDisplyaMetrics(itemView.getContext()).widthPixels / 730f;
                // On a 1080 px screen the scale is 1080/730 ≈ 1.479, so a first item of height 200
                // gives 295 px.
                recyclerView.getLayoutParams().height = (int) (items.get(0).height * scale);
                itemView.requestLayout();
                // space == 1 adds 10 dp above and below; any other value resets the padding, so a
                // recycled row doesn't keep it.
                if (items.get(0).space == 1) {
                    itemView.setPadding(0, DensityUtil.dip2px(itemView.getContext(), 10), 0, DensityUtil.dip2px(itemView.getContext(), 10));
                } else {
                    itemView.setPadding(0, 0, 0, 0);
                }
            }
        }
        pictureNativeAdapter.notifyDataSetChanged();
    }
}
