/*
 * Drives a RecyclerView that shows an optional category-grid header or a search-empty message at
 * the top, then one cell per product, then an optional footer. getItemViewType picks one of four
 * row kinds from cateList, the hasEmptyTips flag and the addFooter flag. getItemCount and
 * onBindViewHolder must agree with it on the one-slot offset at position 0. Product cells load the
 * share icon, the product image and the label images with Glide, and a tap opens the product's
 * goods URL. showEmptyTips and setAddFooter only set flags, so callers must set them before layout
 * or notify the adapter afterwards.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.GridStoreCategrayBaseBean;
import com.talnelin.mall.bean.GridStoreProductBaseBean;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.MyGridLayoutManager;
import com.talnelin.mall.widget.SquareImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GridThreeProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held weakly so the adapter does not keep the Context alive; every use goes through get().
     */
    private WeakReference<Context> context;
    private List<GridStoreCategrayBaseBean> cateList;
    private List<GridStoreProductBaseBean> productList;
    /**
     * Share-icon image URL, read once in the constructor; product cells skip loading it when it is
     * empty.
     */
    private String zhuan_url;
    private boolean addFooter;
    /**
     * Only read when an EmptyTipsHolder is constructed, to fill the search-empty message.
     */
    private String keyword;
    private boolean hasEmptyTips;

    public GridThreeProductAdapter(Context context,
                                   List<GridStoreCategrayBaseBean> cateList,
                                   List<GridStoreProductBaseBean> productList) {
        this.context = new WeakReference<>(context);
        this.cateList = cateList;
        this.productList = productList;
        // The second argument is used when SPHelper has no stored value under the "zhuan" key.
        zhuan_url = SPHelper.getStringValue("zhuan", "http://img.mall.example/assets/img/mine/zhuan.png?v=0.2");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 0 to 3 produce a holder, and those are the only values getItemViewType
        // returns.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View cateView = LayoutInflater.from(context.get()).inflate(R.layout.grid_goods_store_cate_list, parent, false);
            holder = new CategaryViewHolder(cateView);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context.get()).inflate(R.layout.grid_store_three_product_item, parent, false);
            holder = new GridStoreViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context.get()).inflate(R.layout.cate_footer, parent, false);
            holder = new FooterViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context.get()).inflate(R.layout.empty_tips, parent, false);
            holder = new EmptyTipsHolder(view);
        }
        
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CategaryViewHolder) {
            CategaryViewHolder categaryViewHolder = ((CategaryViewHolder) holder);
            categaryViewHolder.initDate(this.cateList);
        } else if (holder instanceof GridStoreViewHolder) {
            // The holder is kept from being reused for another position, so each product row gets
            // its own views.
            holder.setIsRecyclable(false);

            final GridStoreViewHolder gridStoreViewHolder = (GridStoreViewHolder) holder;
            int pos;
            // With a category header or an empty tip, adapter position 0 is that row, so product
            // i is at position i + 1.
            if (isHasCateHeader() || hasEmptyTips) {
                pos = position - 1;
            } else {
                pos = position;
            }
            // With a header and three products, adapter positions 1 to 3 read products 0 to 2.
            final GridStoreProductBaseBean bean = productList.get(pos);
            if (!TextUtils.isEmpty(zhuan_url)) {
                Glide.with(context.get()).load(zhuan_url).into(gridStoreViewHolder.img_share);
            }
            // CENTER shows the placeholder unscaled; onResourceReady switches to CENTER_CROP once
            // the real bitmap arrives.
            gridStoreViewHolder.img_product_logo.setScaleType(ImageView.ScaleType.CENTER);
            Glide.with(gridStoreViewHolder.img_product_logo.getContext()).load(bean.getImg()).asBitmap()
                    .error(R.drawable.default_icon)
                    .placeholder(R.drawable.default_icon)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide go on and show the error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            gridStoreViewHolder.img_product_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // Returning false lets Glide still deliver the bitmap to the view
                            // after the scale type changes.
                            return false;
                        }
                    }).into(gridStoreViewHolder.img_product_logo);

            // Each label becomes an ImageView of 15 by 30 dp with a 5 dp right margin, appended to
            // goodsIdentify in list order.
            if (bean.label_details != null) {
                for (int i = 0; i < bean.label_details.size(); i++) {
                    ImageView gravityImg = new ImageView(context.get());
                    Glide.with(context.get())
                            .load(bean.label_details.get(i).image).centerCrop()
                            .into(gravityImg);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp2px(15), dp2px(30));
                    layoutParams.setMargins(0, 0, dp2px(5), 0);
                    gravityImg.setLayoutParams(layoutParams);
                    gridStoreViewHolder.goodsIdentify.addView(gravityImg);
                    // Gravity applies to the whole row, so the last label whose align is "right"
                    // or "left" decides it; other align values leave the current gravity as it is.
                    if ("right".equals(bean.label_details.get(i).align)) {
                        gridStoreViewHolder.goodsIdentify.setGravity(Gravity.RIGHT);
                    } else if ("left".equals(bean.label_details.get(i).align)) {
                        gridStoreViewHolder.goodsIdentify.setGravity(Gravity.LEFT);
                    }
                }
            }
            gridStoreViewHolder.text_product_title.setText(bean.getName());
            // Only the sale price gets the ￥ prefix; the market price is struck through by the
            // holder's constructor.
            gridStoreViewHolder.text_price.setText("￥" + bean.getPrice());
            gridStoreViewHolder.text_market_price.setText(bean.getMarket_price());
            gridStoreViewHolder.text_share_price.setText(bean.getFencheng());

            gridStoreViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is captured per bind, so the listener opens the URL of the product
                    // shown in this row.
                    UrlJumpUtils.urlJump(context.get(), bean.getGoodsurl());
                }
            });
        } else if (holder instanceof EmptyTipsHolder) {
            // The cast requires the RecyclerView to use a StaggeredGridLayoutManager; full span
            // stretches this row across all columns.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        } else if (holder instanceof FooterViewHolder) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
    }

    public int dp2px(float dpValue) {
        // The result is truncated, not rounded: density 2.75 and 15 dp give 41.25, returned as 41.
        final float scale = context.get().getResources().getDisplayMetrics().density;
        return (int) (scale * dpValue);
    }

    @Override
    public int getItemCount() {
        // The header or the empty tip adds one slot. The footer slot is counted only when there is
        // no header, which matches getItemViewType.
        if (isHasCateHeader()) {
            return productList.size()+1;
        } else {
            int tips = hasEmptyTips ? 1 : 0;
            if (addFooter) {
                return productList.size()+1+tips;
            } else {
                return productList.size()+tips;
            }
        }
    }

    // 0: category header, 1: product, 2: footer, 3: empty tips
    @Override
    public int getItemViewType(int position) {
        // Position 0 is a product only when there is neither a header nor a tip. The footer is
        // checked only without a header. Example: no header, tip shown, footer on, 3 products
        // gives a count of 5, so position 0 returns 3, position 4 returns 2, and positions 1 to 3
        // return 1.
        if ((!isHasCateHeader() && !hasEmptyTips) || position != 0) {
            if (!isHasCateHeader() && addFooter && position == getItemCount()-1) {
                return 2;
            } else {
                return 1;
            }
        } else if (isHasCateHeader()) {
            return 0;
        } else {
            return 3;
        }
    }

    /**
     * Only stores the flag and keyword; the message text is built when the holder is created, so
     * this must run before that happens.
     */
    public void showEmptyTips(String keyword) {
        hasEmptyTips = true;
        this.keyword = keyword;
    }

    class EmptyTipsHolder extends RecyclerView.ViewHolder {
        TextView emptyTipsView;
        public EmptyTipsHolder(View itemView) {
            super(itemView);
            emptyTipsView = (TextView) itemView.findViewById(R.id.emptyTipsView);
            // The keyword is formatted in once here; onBindViewHolder does not refresh this text.
            emptyTipsView.setText(context.get().getString(R.string.str_search_empty, keyword));
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Has no effect on the row count or types while a category header is present.
     */
    public void setAddFooter() {
        addFooter = true;
    }

    public static class GridStoreViewHolder extends RecyclerView.ViewHolder {
        private TextView text_product_title;
        private TextView text_price;
        private TextView text_market_price;
        private TextView text_share_price;
        private ImageView img_share;
        private SquareImageView img_product_logo;
        private LinearLayout goodsIdentify;

        public GridStoreViewHolder(View viewItem) {
            super(viewItem);
            text_product_title = (TextView) viewItem.findViewById(R.id.text_product_title);
            text_price = (TextView) viewItem.findViewById(R.id.text_price);
            text_market_price = (TextView) viewItem.findViewById(R.id.text_market_price);
            // Set once per holder, so every market price shown in it is struck through.
            text_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            text_share_price = (TextView) viewItem.findViewById(R.id.text_share_price);
            img_share = (ImageView) viewItem.findViewById(R.id.img_share);
            UIResize.setLinearResizeUINew3(img_share, 20, 20);

            img_product_logo = (SquareImageView) viewItem.findViewById(R.id.img_product_logo);
            goodsIdentify = (LinearLayout) viewItem.findViewById(R.id.goodsIdentify);
        }
    }

    class CategaryViewHolder extends RecyclerView.ViewHolder {
        RecyclerView grid_goods_store_cate_list;
        GridGoodsStoreCateAdapter gridGoodsStoreCateAdapter;
        /**
         * This list instance is handed to the inner adapter, so initDate must change it in place
         * rather than replace it.
         */
        private List<GridStoreCategrayBaseBean> storeCateList = new ArrayList<>();

        public CategaryViewHolder(View itemView) {
            super(itemView);
            grid_goods_store_cate_list = (RecyclerView) itemView.findViewById(R.id.grid_goods_store_cate_list);
            // Categories are laid out two per row, vertically.
            grid_goods_store_cate_list.setLayoutManager(new MyGridLayoutManager(itemView.getContext(), 2, LinearLayoutManager.VERTICAL, false));

            // includeEdge is false, so the decoration's non-edge branch sets the offsets.
            grid_goods_store_cate_list.addItemDecoration(new GridSpacingItemDecoration(2, context.get().getResources().getDimensionPixelSize(R.dimen.spacing), false));
            gridGoodsStoreCateAdapter = new GridGoodsStoreCateAdapter(context.get(), storeCateList);
            grid_goods_store_cate_list.setAdapter(gridGoodsStoreCateAdapter);
        }

        public void initDate(List<GridStoreCategrayBaseBean> pStoreCateList) {
            // Clearing first keeps repeated binds from duplicating categories.
            storeCateList.clear();
            storeCateList.addAll(pStoreCateList);
            gridGoodsStoreCateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets each cell's spacing from its adapter position and the column it falls in.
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
            int position = parent.getChildAdapterPosition(view);
            // Columns come from position modulo spanCount, so each item is assumed to take one
            // span.
            int column = position % spanCount;
            // Logs on every offset calculation.
            LogUtils.e("TAG", "position == "+position+" top = "+ outRect.top);
            if (includeEdge) {
                // Example with spanCount 2 and spacing 10: column 1 gets left 10 - 10/2 = 5 and
                // right 20/2 = 10, so neighbouring gaps add up to one spacing.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Example with spanCount 2 and spacing 10: every cell gets left 20, and cells from
                // position 2 on also get top 10, so the first row has no top gap.
                outRect.left = spacing * 2;

                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }

    public boolean isHasCateHeader() {
        // A null or empty category list means no header row.
        boolean cateHeaderFlag = cateList != null && cateList.size() > 0;
        return cateHeaderFlag;
    }
}
