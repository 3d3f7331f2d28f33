/*
 * Supplies one page of a ConvenientBanner carousel for a store's banner ads. createView inflates
 * the page once and keeps its image view, and UpdateUI then fills that view for each ad. The image
 * loads through Glide, with a logo as placeholder and error image, and a tap opens the ad's URL
 * when one is set. createView must run before UpdateUI, because UpdateUI uses the fields that
 * createView sets.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.StoreInfoBean;
import com.talnelin.mall.utils.UrlJumpUtils;

public class StoreBannerHolderView implements Holder<StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity> {
    private ImageView bannerImage;
    private View view;

    @Override
    public View createView(Context context) {
        // The layout is inflated without a parent, so layout parameters on its root view are not
        // applied here.
        view = LayoutInflater.from(context).inflate(R.layout.store_banner, null);
        bannerImage = (ImageView) view.findViewById(R.id.banner_img);
        return view;
    }

    @Override
    public void UpdateUI(final Context context, final int position, final StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity bannerAd) {
        // FIT_CENTER is set first so that the placeholder or error logo fits whole inside the
        // frame. The listener below switches to CENTER_CROP only once the real image arrives.
        bannerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context)
                .load(bannerAd.getImage())
                .placeholder(R.drawable.default_logo)
                .error(R.drawable.default_logo)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model,
                                               Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on to show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource,
                                                   String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        // A loaded banner fills the frame and is cropped to fit. Returning false
                        // lets Glide set the image on the view as usual.
                        bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return false;
                    }
                }).into(bannerImage);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ad without a URL still takes taps, but a tap does nothing.
                if (!TextUtils.isEmpty(bannerAd.getUrl())) {
                    UrlJumpUtils.urlJump(context, bannerAd.getUrl());
                }

            }
        });
    }
}
