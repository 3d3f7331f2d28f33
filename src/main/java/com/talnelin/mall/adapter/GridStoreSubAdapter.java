/*
 * Fills a nested two-column grid of child stores for one section of GridStoreAdapter. Each cell
 * shows an icon, a title and a description, and opens StoreClassifyActivity when tapped. An odd
 * entry count is rounded up to an even item count. getItemViewType marks the position past the
 * list end as type 1, which onCreateViewHolder turns into an empty NullViewHolder and
 * onBindViewHolder leaves untouched. The section's row position is kept, so each tap's tracking
 * code names both the section and the cell.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnelin.mall.R;
import com.talnelin.mall.StoreClassifyActivity;
import com.talnelin.mall.bean.GridStoreSubBean;
import com.talnelin.mall.utils.IncidentRecordUtils;

import java.util.List;

public class GridStoreSubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GridStoreSubBean> storeSubList;
    /**
     * Built once per adapter with no memory cache and a disk cache. It uses default_logo while
     * loading, on failure and for an empty URI, and decodes ARGB_8888 bitmaps.
     */
    private DisplayImageOptions displayImageOptions;
    /**
     * This is the owning section's row position in GridStoreAdapter, not a position in this list.
     */
    private int pos;

    public GridStoreSubAdapter(Context context, int pos, List<GridStoreSubBean> storeSubList) {
        this.context = context;
        this.storeSubList = storeSubList;
        this.pos = pos;
        displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.default_logo)
                .showImageForEmptyUri(R.drawable.default_logo)
                .showImageOnLoading(R.drawable.default_logo)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    public static class GridStoreViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_sub_store;
        private ImageView img_sub_store;
        private TextView text_sub_store_title;
        private TextView text_sub_store_desc;

        public GridStoreViewHolder(View viewItem) {
            super(viewItem);
            img_sub_store = (ImageView) viewItem.findViewById(R.id.img_sub_store);
            text_sub_store_title = (TextView) viewItem.findViewById(R.id.text_sub_store_title);
            text_sub_store_desc = (TextView) viewItem.findViewById(R.id.text_sub_store_desc);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 is a real entry; any other type is the padding cell.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.grid_store_sub_item, parent, false);
            holder = new GridStoreViewHolder(itemView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.null_view_holder, parent, false);
            holder = new NullViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int poss = position;
        // Padding cells fail this check, so they get no data and no click listener.
        if (holder instanceof GridStoreViewHolder) {
            GridStoreViewHolder gridStoreViewHolder = (GridStoreViewHolder) holder;
            final GridStoreSubBean subBean = storeSubList.get(position);
            gridStoreViewHolder.text_sub_store_title.setText(subBean.getName());
            gridStoreViewHolder.text_sub_store_desc.setText(subBean.getIntro());
            ImageLoader.getInstance().displayImage(subBean.getIcon(), gridStoreViewHolder.img_sub_store, displayImageOptions);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In the same section, the notice link in GridStoreAdapter uses suffix 1, so
                    // cell codes start at 2. Section 0, cell 0 records "7.1.2", and section 1,
                    // cell 3 records "7.2.5".
                    IncidentRecordUtils.recordIncidentNew(context, "2",
                            "7." + (pos + 1) + "." + (poss + 2));
                    Intent intent = new Intent(context, StoreClassifyActivity.class);
                    intent.putExtra("title", subBean.getName());
                    // The id goes out under "id", while the category adapters send "cateId".
                    intent.putExtra("id", subBean.getId());
                    context.startActivity(intent);
                }
            });
        }
    }

    // an odd count is padded with one empty cell to fill the two-column row
    @Override
    public int getItemCount() {
        // A size of 5 gives 6 items, and a size of 0 gives 0, so an empty section shows no cells.
        return (storeSubList.size() % 2 == 0 ? storeSubList.size() : storeSubList.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the single padding position, equal to the list size, can reach type 1.
        return position < storeSubList.size() ? 0 : 1;
    }

    class NullViewHolder extends RecyclerView.ViewHolder {

        public NullViewHolder(View itemView) {
            super(itemView);
        }
    }

}
