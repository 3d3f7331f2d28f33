/*
 * Shows category cells with an icon and a title; tapping a cell records a tracking event and opens
 * StoreClassifyThreeActivity for that category. GridStoreTwoAdapter's CateViewHolder places this
 * adapter in a three-column grid. That holder refills the list it passed in and then notifies this
 * adapter. Each bind reads its entry from that shared list by position.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.talnelin.mall.StoreClassifyThreeActivity;
import com.talnelin.mall.bean.GridStoreClassifyCateBean;
import com.talnelin.mall.utils.IncidentRecordUtils;

import java.util.List;

public class GridStoreClassifyAdapter extends RecyclerView.Adapter<GridStoreClassifyAdapter.GridStoreViewHolder> {

    private Context context;
    /**
     * Not copied, so in-place changes by the owner appear after a notify call.
     */
    private List<GridStoreClassifyCateBean> cateBeanList;

    public GridStoreClassifyAdapter(Context context, List<GridStoreClassifyCateBean> cateBeanList) {
        this.context = context;
        this.cateBeanList = cateBeanList;
    }

    public static class GridStoreViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_store_classify;
        private TextView text_store_classify_title;

        public GridStoreViewHolder(View viewItem) {
            super(viewItem);
            img_store_classify = (ImageView) viewItem.findViewById(R.id.img_store_classify);
            text_store_classify_title = (TextView) viewItem.findViewById(R.id.text_store_classify_title);
        }
    }

    @Override
    public GridStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        View itemView = LayoutInflater.from(context).inflate(R.layout.grid_store_classify_item, parent, false);
        GridStoreViewHolder viewHolder = new GridStoreViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GridStoreViewHolder holder, int position) {
        // Final copies let the listener capture this bind's position and entry; the listener is
        // reset on every bind, so recycled cells get the right target.
        final int pos = position;
        GridStoreClassifyCateBean bean = cateBeanList.get(position);
        final GridStoreClassifyCateBean finalBean = bean;
        holder.text_store_classify_title.setText(bean.getName());
        // Loads the icon as a bitmap cached as lossless PNG. It shows default_logo while loading
        // and on error, and center-crops the result.
        Glide.with(context)
                .load(bean.getIcon())
                .asBitmap()
                .encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG, 100))
                .placeholder(R.drawable.default_logo)
                .error(R.drawable.default_logo)
                .centerCrop()
                .into(holder.img_store_classify);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncidentRecordUtils.recordIncidentNew(context, "2",
                        "54.1." + (pos + 1));
                // Sends the name as "title" and the id as "cateId".
                Intent intent = new Intent(context, StoreClassifyThreeActivity.class);
                intent.putExtra("title", finalBean.getName());
                intent.putExtra("cateId", finalBean.getId());
                context.startActivity(intent);
            }
        });
    }



    @Override
    public int getItemCount() {

        return cateBeanList.size();
    }
}
