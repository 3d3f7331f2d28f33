/*
 * A ConvenientBanner page that shows one BannerBean image through Glide and, on tap, opens
 * ShowGoodsImageActivity with a gallery list and the tapped page index. createView must run first,
 * because it inflates shop_banner and sets the imageView that UpdateUI loads into. The gallery
 * list is rebuilt on every tap from the goods images followed by the SKU images.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.ShowGoodsImageActivity;
import com.talnelin.mall.bean.BannerBean;
import com.talnelin.mall.bean.GoodsNewDataBean;
import com.talnelin.mall.bean.SkuImage;

import java.util.ArrayList;

public class ShopImageHolderView implements Holder<BannerBean> {
    private ImageView imageView;
    private View view;
    private ArrayList<String> goodsImages;
    private final GoodsNewDataBean goodsNewDataBean;

    public ShopImageHolderView(ArrayList<String> goodsImages, GoodsNewDataBean goodsNewDataBean) {
        this.goodsImages = goodsImages;
        this.goodsNewDataBean = goodsNewDataBean;
    }

    @Override
    public View createView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.shop_banner, null);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        return view;
    }

    @Override
    public void UpdateUI(final Context context, final int position, BannerBean data) {
        // default_logo is shown while the image loads and if the load fails.
        Glide.with(imageView.getContext())
                .load(data.image)
                .placeholder(R.drawable.default_logo)
                .error(R.drawable.default_logo)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh copy, so goodsImages itself never gains SKU entries. Each SKU image is
                // added only if it is not already present: goods [a, b] with SKU [b, c] give [a,
                // b, c], and repeated SKU images collapse as well.
                ArrayList<String> images = new ArrayList<>();
                images.addAll(goodsImages);
                if (goodsNewDataBean != null && goodsNewDataBean.sku_images != null){
                    for (SkuImage skuImage : goodsNewDataBean.sku_images
                            ) {
                        if (!images.contains(skuImage.image)){
                            images.add(skuImage.image);
                        }
                    }
                }
                Intent intent = new Intent(v.getContext(), ShowGoodsImageActivity.class);
                // The banner position travels as "id" alongside the list.
                intent.putExtra("id", position);
                intent.putStringArrayListExtra("images",images);
                v.getContext().startActivity(intent);
            }
        });
    }
}
