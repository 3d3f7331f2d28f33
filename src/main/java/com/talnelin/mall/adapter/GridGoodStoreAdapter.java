/*
 * Binds a list of site entries into grid cells that each show a name and a logo and open the
 * entry's URL when tapped. RecyclerView calls onCreateViewHolder to inflate a cell and
 * onBindViewHolder to fill it from the entry at that position. getItemCount reports the list size.
 * The list is held by reference, so a caller that changes it in place must notify this adapter,
 * which GridStoreTwoAdapter's SiteViewHolder does after each refill.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.GridStoreClassifySiteBean;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.UrlJumpUtils;

import java.util.List;

public class GridGoodStoreAdapter extends RecyclerView.Adapter<GridGoodStoreAdapter.GridStoreViewHolder> {

    private Context context;
    /**
     * Not copied; its current size drives getItemCount, and onBindViewHolder reads entries from it
     * by index.
     */
    private List<GridStoreClassifySiteBean> siteBeanList;

    public GridGoodStoreAdapter(Context context, List<GridStoreClassifySiteBean> siteBeanList) {
        this.context = context;
        this.siteBeanList = siteBeanList;
    }

    public static class GridStoreViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_good_store;
        private TextView text_good_store_name;

        public GridStoreViewHolder(View viewItem) {
            super(viewItem);
            img_good_store = (ImageView) viewItem.findViewById(R.id.img_good_store);
            text_good_store_name = (TextView) viewItem.findViewById(R.id.text_good_store_name);
        }
    }

    @Override
    public GridStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.grid_good_store_item, parent, false);
        GridStoreViewHolder viewHolder = new GridStoreViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GridStoreViewHolder holder, int position) {
        // Final copies let the click listener capture this bind's position and entry. The listener
        // is replaced on every bind, so a recycled cell never keeps an older target.
        final int pos = position;
        final GridStoreClassifySiteBean bean = siteBeanList.get(position);
        holder.text_good_store_name.setText(bean.getName());
        // Loads the logo as a bitmap and caches it encoded as lossless PNG. It shows default_icon
        // while loading and on failure, and center-crops into the image view.
        Glide.with(context)
                .load(bean.getLogo())
                .asBitmap()
                .encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG, 100))
                .placeholder(R.drawable.default_icon)
                .error(R.drawable.default_icon)
                .centerCrop()
                .into(holder.img_good_store);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is one-based: position 0 records "54.2.1" and position 3 records
                // "54.2.4".
                IncidentRecordUtils.recordIncidentNew(context, "2",
                        "54.2." + (pos + 1));
                UrlJumpUtils.urlJump(context, bean.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return siteBeanList.size();
    }


}
