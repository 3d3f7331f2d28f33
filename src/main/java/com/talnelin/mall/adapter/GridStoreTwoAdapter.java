/*
 * Stacks two fixed rows in one list. Position 0 is a three-column grid of categories. Position 1
 * is a four-column grid of sites and appears only when the site list is non-empty. Each row's
 * holder builds its own list and inner adapter once, in its constructor. Binding copies the outer
 * list into the holder's list and notifies the inner adapter. The category grid uses a local
 * spacing decoration with outer edges; the site grid has none. The caller's lists are held by
 * reference and read again on each bind.
 */
package com.talnelin.mall.adapter;

import android.graphics.Rect;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnelin.mall.R;
import com.talnelin.mall.bean.GridStoreClassifyCateBean;
import com.talnelin.mall.bean.GridStoreClassifySiteBean;
import com.talnelin.mall.widget.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class GridStoreTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<GridStoreClassifyCateBean> cateList;
    private List<GridStoreClassifySiteBean> siteList;

    public GridStoreTwoAdapter(List<GridStoreClassifyCateBean> cateList, List<GridStoreClassifySiteBean> siteList) {
        this.cateList = cateList;
        this.siteList = siteList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_goods_store_cate_list, parent, false);
            holder = new CateViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.site_recycler_layout, parent, false);
            holder = new SiteViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CateViewHolder){
            CateViewHolder cateViewHolder = (CateViewHolder)holder;
            // A null cateList leaves the category grid showing what the holder held before, which
            // is empty for a fresh holder.
            if (cateList != null) {
                cateViewHolder.initData(cateList);
            }
        }else if (holder instanceof SiteViewHolder){
            SiteViewHolder siteViewHolder = (SiteViewHolder)holder;
            if (siteList != null) {
                siteViewHolder.initData(siteList);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type depends only on position: 0 for the category row, anything else for the site row.
        return position==0?0:1;
    }

    @Override
    public int getItemCount() {
        // The category row always exists, even with no categories. The site row is dropped when
        // siteList is null or empty.
        return siteList != null && siteList.size() > 0 ? 2 : 1;
    }

    class CateViewHolder extends RecyclerView.ViewHolder{

        /**
         * The inner GridStoreClassifyAdapter is handed this same list object, so initData must
         * refill it in place. Assigning a new list here would cut it off from the inner adapter.
         */
        List<GridStoreClassifyCateBean> cateBeans = new ArrayList<>();
        RecyclerView cateRecyclerView;
        GridStoreClassifyAdapter adapter;

        public CateViewHolder(View itemView) {
            super(itemView);
            cateRecyclerView = (RecyclerView) itemView.findViewById(R.id.grid_goods_store_cate_list);
            // The layout manager, animator, decoration and adapter are set once per holder, so
            // rebinding the same holder never adds the decoration again.
            MyGridLayoutManager layout = new MyGridLayoutManager(itemView.getContext(), 3, GridLayoutManager.VERTICAL, false);
            cateRecyclerView.setLayoutManager(layout);
            cateRecyclerView.setItemAnimator(new DefaultItemAnimator());
            cateRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                    cateRecyclerView.getResources().getDimensionPixelSize(R.dimen.spacing_item), true));
            adapter = new GridStoreClassifyAdapter(itemView.getContext(),cateBeans);
            cateRecyclerView.setAdapter(adapter);
        }

        /**
         * Clears and copies rather than aliasing the caller's list, then notifies so the inner
         * grid redraws. An empty input leaves an empty grid.
         */
        public void initData(List<GridStoreClassifyCateBean> cateBeans){
            this.cateBeans.clear();
            this.cateBeans.addAll(cateBeans);
            adapter.notifyDataSetChanged();
        }
    }

    class SiteViewHolder extends RecyclerView.ViewHolder{

        List<GridStoreClassifySiteBean> siteBeans = new ArrayList<>();
        RecyclerView siteRecyclerView;
        GridGoodStoreAdapter adapter;

        public SiteViewHolder(View itemView) {
            super(itemView);
            // Looks up the same view id as the category row, here inside site_recycler_layout.
            siteRecyclerView = (RecyclerView) itemView.findViewById(R.id.grid_goods_store_cate_list);
            // Four columns and no item decoration, so site cells get no added spacing.
            MyGridLayoutManager layout = new MyGridLayoutManager(itemView.getContext(), 4, GridLayoutManager.VERTICAL, false);
            siteRecyclerView.setLayoutManager(layout);
            siteRecyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter = new GridGoodStoreAdapter(itemView.getContext(),siteBeans);
            siteRecyclerView.setAdapter(adapter);
        }

        /**
         * Refills in place like CateViewHolder.initData, so the list stays shared with
         * GridGoodStoreAdapter.
         */
        public void initData(List<GridStoreClassifySiteBean> siteBeans){
            this.siteBeans.clear();
            this.siteBeans.addAll(siteBeans);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Uses the same arithmetic as GridStoreAdapter.GridSpacingItemDecoration, but here it is only
     * built with outer edges for three columns.
     */
    class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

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
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spacing 9 and three columns, left/right come to 9/3, 6/6 and 3/9, so both
                // outer sides are 9 and each inner gap, 3+6 or 6+3, is 9. Spacing 10 truncates to
                // 10/3, 7/6 and 4/10, and the gaps still total 10.
                outRect.left = spacing - spacing * column / spanCount; // spacing - column * (1f / spanCount) * spacing
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // With three columns, positions 0 to 2 get top spacing. Every cell also gets
                // bottom spacing, so consecutive rows are separated by exactly one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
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
