/*
 * Shows a horizontal strip of picture cards in a nested RecyclerView. The adapter is built once
 * over the holder's own list. initData refills that list in place, sizes the strip from the first
 * card and notifies the adapter.
 */
package com.talnelin.mall.adapter.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnelin.mall.R;
import com.talnelin.mall.adapter.PictureNativeAdapter;
import com.talnelin.mall.bean.Card;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.widget.MyLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class PictureNativeHolder extends BaseHolder {

    RecyclerView recyclerView;
    private List<Card> items = new ArrayList<>();
    PictureNativeAdapter pictureNativeAdapter;

    public PictureNativeHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        // The adapter gets this same list instance, so refilling it in initData changes the
        // adapter's data without building a new adapter.
        pictureNativeAdapter = new PictureNativeAdapter(itemView.getContext(), items);
        recyclerView .setAdapter(pictureNativeAdapter);
        recyclerView.setLayoutManager(new MyLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void initData(List<Card> items){
        // The list is emptied before adding, so a null argument leaves an empty strip; the
        // adapter is notified once the list is refilled.
        this.items.clear();
        if (items!=null) {
            this.items.addAll(items);
            if (items.size()>0){
                // The configured height is scaled by screen width over 640. On a 1080-pixel screen
                // the ratio is 1.6875, so a configured height of 200 gives a 337-pixel strip.
                float widthRatio = DensityUtil.getDisplyaMetrics(itemView.getContext()).widthPixels/ 640.0f;
                recyclerView.getLayoutParams().height = (int)(items.get(0).config.items.get(0).height * widthRatio);
                itemView.requestLayout();
                //space 0不显示  1显示
                if (items.get(0).space == 1){
                    // Adds 10dp above and below the strip. Any other space value clears the
                    // padding, so a reused row does not keep it.
                    itemView.setPadding(0, DensityUtil.dip2px(itemView.getContext(),10),0,DensityUtil.dip2px(itemView.getContext(),10));
                }else{
                    itemView.setPadding(0,0,0,0);
                }

            }

        }
        pictureNativeAdapter.notifyDataSetChanged();
    }
}
