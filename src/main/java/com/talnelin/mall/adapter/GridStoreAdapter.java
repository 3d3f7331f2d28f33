/*
 * Builds a vertical list of store sections. Each row shows a section name, an optional notice link
 * and a nested two-column grid of the section's child stores. On every bind, the row's inner
 * RecyclerView gets a fresh grid layout manager and a new GridStoreSubAdapter given the row
 * position, so taps inside the grid are tracked per section. A single GridSpacingItemDecoration,
 * created in the constructor, is shared by all inner grids. The notice opens its URL in
 * UrlWebViewActivity only when the section has a URL.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.UrlWebViewActivity;
import com.talnelin.mall.bean.GridStoreBean;
import com.talnelin.mall.bean.GridStoreSubBean;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.widget.MyGridLayoutManager;

import java.util.List;

public class GridStoreAdapter extends RecyclerView.Adapter<GridStoreAdapter.GridStoreSubViewHolder> {

    private Context context;
    private List<GridStoreBean> storeList;
    /**
     * Built once for two columns with spacing_small and no outer edges, so it can be removed and
     * re-added by identity on every bind.
     */
    private GridSpacingItemDecoration gridSpacingItemDecoration;

    public GridStoreAdapter(Context context, List<GridStoreBean> storeList) {
        this.context = context;
        this.storeList = storeList;
        this.gridSpacingItemDecoration = new GridSpacingItemDecoration(2,
                context.getResources().getDimensionPixelSize(R.dimen.spacing_small), false);
    }

    public static class GridStoreSubViewHolder extends RecyclerView.ViewHolder {

        private TextView text_store_classify_name;
        private TextView text_store_notice;
        public RecyclerView grid_store_sub_recyclerview;
        public LinearLayout layout_store_classify_title;

        public GridStoreSubViewHolder(View viewItem) {
            super(viewItem);
            grid_store_sub_recyclerview = (RecyclerView) viewItem.findViewById(R.id.grid_store_sub_recyclerview);
            layout_store_classify_title = (LinearLayout) viewItem.findViewById(R.id.layout_store_classify_title);
            text_store_classify_name = (TextView) viewItem.findViewById(R.id.text_store_classify_name);
            text_store_notice = (TextView) viewItem.findViewById(R.id.text_store_notice);
        }
    }


    @Override
    public GridStoreSubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_store_item, parent, false);
        GridStoreSubViewHolder viewHolder = new GridStoreSubViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GridStoreSubViewHolder holder, int position) {
        final int pos = position;
        // The row position is passed down so the nested adapter can build section-specific
        // tracking codes.
        setSubStoreRecycler(holder.grid_store_sub_recyclerview, position, storeList.get(position).getChild());
        final GridStoreBean bean = storeList.get(position);
        holder.text_store_classify_name.setText(bean.getName());
        holder.text_store_notice.setText(bean.getIntro());
        if (!TextUtils.isEmpty(bean.getUrl())) {
            holder.text_store_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For row position 0 this records "7.1.1" and opens the URL with "?spm=7.1.1"
                    // appended.
                    IncidentRecordUtils.recordIncidentNew(context, "2",
                            "7." + (pos + 1) + ".1");
                    Intent intent = new Intent(context, UrlWebViewActivity.class);
                    intent.putExtra("title", bean.getIntro());
                    intent.putExtra("url", bean.getUrl() + "?spm=7." + (pos + 1) + ".1");
                    context.startActivity(intent);
                }
            });
        } else {
            // Clears a listener left from an earlier bind of this recycled holder, so a row
            // without a URL is not tappable.
            holder.text_store_notice.setOnClickListener(null);
        }
    }

    private void setSubStoreRecycler(RecyclerView recycler_view, int position, List<GridStoreSubBean> subStoreList) {
        // A new layout manager and adapter are made on each bind, replacing whatever the recycled
        // inner view held.
        MyGridLayoutManager layout = new MyGridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(layout);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Removing first keeps the shared decoration from stacking on a recycled inner view; added
        // twice, its offsets would be applied twice.
        recycler_view.removeItemDecoration(gridSpacingItemDecoration);
        recycler_view.addItemDecoration(gridSpacingItemDecoration);
        GridStoreSubAdapter adapter = new GridStoreSubAdapter(context, position, subStoreList);
        recycler_view.setAdapter(adapter);
    }


    @Override
    public int getItemCount() {
        return storeList.size();
    }

    /**
     * Splits the spacing between neighbouring cells so each inner gap equals spacing; outer sides
     * get spacing only when includeEdge is set.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // The column comes straight from the adapter position, so this assumes every cell
            // spans exactly one column.
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - spacing * column / spanCount; // spacing - column * (1f / spanCount) * spacing
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, with spacing 10 and two columns, column 0 gets left 0 and right 5
                // and column 1 gets left 5 and right 0. The middle gap is 10. With spacing 9,
                // truncation gives 0/5 and 4/0, so the gap is still 9.
                outRect.left = spacing * column / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            }
        }
    }

}
