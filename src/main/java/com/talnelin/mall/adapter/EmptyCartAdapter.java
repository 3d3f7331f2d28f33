/*
 * Shows an empty-cart screen as a list: one header row at position 0, then one product grid cell
 * for each bean in the list passed to the constructor. The header row's button opens MainActivity
 * with an "index" extra of 0. getItemViewType picks the row kind, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills only product cells, shifting the position by one to
 * skip the header. Product cells load their images with Glide, rebuild their label icons on each
 * bind, and on click pass the bean's url to UrlJumpUtils. The share icon address is read once in
 * the constructor and reused for every cell.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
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
import com.talnelin.mall.MainActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.GridStoreProductBaseBean;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.SquareImageView;

import java.util.List;

public class EmptyCartAdapter extends RecyclerView.Adapter {

    /**
     * Context used for inflating layouts, Glide requests, building label ImageViews and density
     * lookups in dp2px.
     */
    Context context;
    /**
     * Backing product list; the adapter's row count and indices are offset by one from it because
     * of the header.
     */
    List<GridStoreProductBaseBean> empty_cart_list;

    /**
     * These two values are what getItemViewType returns and what onCreateViewHolder compares
     * against, so they must stay distinct.
     */
    static int ITEM_HEADER = 0;//头布局
    static int ITEM_GOODS = 1;//下面的推荐商品

    /**
     * Share icon address read from SPHelper key "zhuan" at construction, with a built-in default;
     * later changes to that setting are not seen by this adapter.
     */
    private String zhuan_url;

    public EmptyCartAdapter(Context context, List<GridStoreProductBaseBean> empty_cart_list) {
        this.context = context;
        this.empty_cart_list = empty_cart_list;
        zhuan_url = SPHelper.getStringValue("zhuan", "http://cdn.shop.example/assets/img/mine/zhuan.png?v=0.2");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two handled, but getItemViewType only ever
        // returns those two.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == ITEM_HEADER) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.empty_cart_header, parent, false);
            viewHolder = new HeaderHolder(itemView);
        } else if (viewType == ITEM_GOODS) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.grid_store_three_product_item, parent, false);
            viewHolder = new GridStoreViewHolder(itemView);
        }
        return viewHolder;
    }

    /**
     * Multiplies by screen density and truncates toward zero: with density 1.5, 5dp gives 7.5 and
     * becomes 7px; with density 2.0, 15dp gives 30px.
     */
    public int dp2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (scale * dpValue);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, whatever the list holds.
        return position == 0 ? ITEM_HEADER : ITEM_GOODS;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows need no per-position binding because their click handler is set once in
        // HeaderHolder's constructor.
        if (getItemViewType(position) == ITEM_GOODS) {
            final GridStoreViewHolder gridStoreViewHolder = (GridStoreViewHolder) holder;

            // An empty address skips the request, leaving whatever the layout or a recycled cell
            // already shows.
            if (!TextUtils.isEmpty(zhuan_url)) {
                Glide.with(context).load(zhuan_url).into(gridStoreViewHolder.img_share);
            }

            // Subtracts one for the header: adapter position 1 maps to list index 0.
            final GridStoreProductBaseBean bean = empty_cart_list.get(position - 1);

            // 图片设置
            gridStoreViewHolder.img_product_logo.setScaleType(ImageView.ScaleType.CENTER);

            // The scale type is reset to CENTER just above on every bind, so a recycled cell shows
            // the placeholder or error icon unscaled; the listener switches to CENTER_CROP only
            // once a real bitmap arrives.
            Glide.with(gridStoreViewHolder.img_product_logo.getContext()).load(bean.getImg())
                    .asBitmap().error(R.drawable.default_icon).placeholder(R.drawable.default_icon)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide go on to show the error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            gridStoreViewHolder.img_product_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // Returning false lets Glide still put the bitmap into the view
                            // itself.
                            return false;
                        }
                    }).into(gridStoreViewHolder.img_product_logo);

            // 设置标签
            gridStoreViewHolder.goodsIdentify.removeAllViews();
            // The container was emptied just above so a recycled cell does not keep the previous
            // product's labels; a null label list leaves it empty.
            if (bean.label_details != null) {

                for (int i = 0; i < bean.label_details.size(); i++) {
                    ImageView imageView = new ImageView(context);
                    Glide.with(context).load(bean.label_details.get(i).image).centerCrop().into(imageView);
                    // Each label icon is 15dp wide and 30dp high, with a 5dp gap on its right.
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(dp2px(15), dp2px(30));
                    layoutParams1.setMargins(0, 0, dp2px(5), 0);
                    imageView.setLayoutParams(layoutParams1);
                    gridStoreViewHolder.goodsIdentify.addView(imageView);
                    // Gravity is overwritten on every loop pass, so the last label whose align is
                    // "left" or "right" decides it; a missing align leaves it unchanged.
                    if ("right".equals(bean.label_details.get(i).align)) {
                        gridStoreViewHolder.goodsIdentify.setGravity(Gravity.RIGHT);
                    } else if ("left".equals(bean.label_details.get(i).align)) {
                        gridStoreViewHolder.goodsIdentify.setGravity(Gravity.LEFT);
                    }
                }
            }

            // 文字设置
            gridStoreViewHolder.text_product_title.setText(bean.getName());
            // Price is shown with a yuan sign prefix; the market and share prices are set as
            // given.
            gridStoreViewHolder.text_price.setText("￥" + bean.getPrice());
            gridStoreViewHolder.text_market_price.setText(bean.getMarket_price());
            gridStoreViewHolder.text_share_price.setText(bean.getFencheng());

            // 点击链接
            gridStoreViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this bind's bean, so a click opens the URL of the
                    // product currently shown in the cell.
                    UrlJumpUtils.urlJump(context, bean.url);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header alone.
        return empty_cart_list.size() + 1;
    }

    /**
     * Looks up the product cell's views once per inflated layout; styling that does not depend on
     * the product is applied here rather than on every bind.
     */
    public static class GridStoreViewHolder extends RecyclerView.ViewHolder {

        private View ll_goods;

        private TextView text_product_title;
        private TextView text_price;
        private TextView text_market_price;
        private TextView text_share_price;
        private ImageView img_share;
        private SquareImageView img_product_logo;
        private LinearLayout goodsIdentify;

        public GridStoreViewHolder(View viewItem) {
            super(viewItem);
            ll_goods = itemView.findViewById(R.id.ll_goods);
            text_product_title = (TextView) viewItem.findViewById(R.id.text_product_title);
            text_price = (TextView) viewItem.findViewById(R.id.text_price);
            text_market_price = (TextView) viewItem.findViewById(R.id.text_market_price);
            // setFlags replaces the whole paint flag set with only the strike-through flag.
            text_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            text_share_price = (TextView) viewItem.findViewById(R.id.text_share_price);
            img_share = (ImageView) viewItem.findViewById(R.id.img_share);
            // The share icon is sized to 20 by 20 through UIResize.
            UIResize.setLinearResizeUINew3(img_share, 20, 20);
            img_product_logo = (SquareImageView) viewItem.findViewById(R.id.img_product_logo);
            goodsIdentify = (LinearLayout) viewItem.findViewById(R.id.goodsIdentify);
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        View btn_jump;

        public HeaderHolder(View itemView) {
            super(itemView);
            btn_jump = itemView.findViewById(R.id.btn_jump);
            btn_jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens MainActivity with an "index" extra of 0.
                    Intent mainIntent = new Intent(itemView.getContext(), MainActivity.class);
                    mainIntent.putExtra("index", 0);
                    itemView.getContext().startActivity(mainIntent);
                }
            });
        }
    }

}
