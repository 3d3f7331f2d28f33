/*
 * Shows a list of Card items with one layout and one view type: each row shows the card's title,
 * its tag in the price field, and its image loaded by Glide. Tapping the image passes the card's
 * url to UrlJumpUtils, using the context held through a WeakReference. The holder sizes the image
 * to 158 units through UIResize and gives both text views a width computed from the same 158 base
 * and SPHelper's width scale rate.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.Card;
import com.talnelin.mall.utils.AdapterUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.utils.UrlJumpUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Card> items;
    /**
     * Held weakly, so get() returns null once the context has been collected; that null is what
     * the click handler passes on.
     */
    private WeakReference<Context> context;
    private static final int TYPE_GOODS = 0;

    DisplayImageOptions displayImageOptions;

    public GoodsAdapter(List<Card> items, Context context) {
        this.items = items;
        this.context = new WeakReference<>(context);
        // Options for Universal Image Loader: disk caching only, RGB_565 bitmaps, and default_icon
        // while loading and on failure.
        displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than TYPE_GOODS, but getItemViewType only ever
        // returns TYPE_GOODS.
        GoodsHolder holder = null;
        switch (viewType){
            case TYPE_GOODS:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_item, parent, false);
                holder = new GoodsHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LogUtils.e("cj",position+"");
        if (holder instanceof GoodsHolder){
            GoodsHolder goodsHolder= (GoodsHolder) holder;
            goodsHolder.goodsIntroduce.setText(items.get(position).title);
            // The card's tag, not a numeric price, is what fills the price field.
            goodsHolder.goodsPrice.setText(items.get(position).tag);
            // Shows default_logo while loading and on failure, and center-crops the loaded image
            // to fill the view.
            Glide.with(goodsHolder.goodsImg.getContext()).load(items.get(position).image)
                    .placeholder(R.drawable.default_logo).error(R.drawable.default_logo).centerCrop()
                    .into(goodsHolder.goodsImg);
            goodsHolder.goodsImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item at the position captured when this row was bound, not the
                    // row's current position.
                    UrlJumpUtils.urlJump(context.get(), items.get(position).url);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_GOODS;
    }

    class GoodsHolder extends RecyclerView.ViewHolder{
        ImageView goodsImg;
        TextView goodsIntroduce;
        TextView goodsPrice;
        public GoodsHolder(View itemView) {
            super(itemView);
            goodsImg= (ImageView) itemView.findViewById(R.id.goods_img);
            // Image resized to 158 by 158 through UIResize; the widths below use the same 158 base
            // scaled by SPHelper's width rate.
            UIResize.setLinearResizeUINew3(goodsImg,158,158);
            goodsIntroduce= (TextView) itemView.findViewById(R.id.goods_intro);
            goodsIntroduce.getLayoutParams().width = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(),158);
            goodsPrice= (TextView) itemView.findViewById(R.id.goods_price);
            goodsPrice.getLayoutParams().width = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(),158);
        }
    }
}
