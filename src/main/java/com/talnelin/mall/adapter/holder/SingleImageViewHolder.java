/*
 * Shows one banner image in a list row and opens its url on tap. The row height comes from the
 * bean when it is positive. Otherwise it is derived from the loaded bitmap's aspect ratio at the
 * image view's current width and written back into the bean, so later binds size the row without
 * waiting for the image.
 */
package com.talnelin.mall.adapter.holder;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.BannerBean;
import com.talnelin.mall.utils.UrlJumpUtils;

public class SingleImageViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;

    public SingleImageViewHolder(View view) {
        super(view);
        imageView = (ImageView) view.findViewById(R.id.banner_img);
    }

    public void setData(final BannerBean bannerBean) {
        // CENTER shows the placeholder unscaled until the bitmap arrives; onResourceReady then
        // switches to CENTER_CROP.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        if (bannerBean.height > 0) {
            itemView.getLayoutParams().height = bannerBean.height;
            itemView.requestLayout();
        }

        Glide.with(imageView.getContext()).load(bannerBean.image).asBitmap().placeholder(R.drawable.default_icon).error(R.drawable.default_icon).listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false lets Glide show the error drawable as usual.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (bannerBean.height <= 0) {
                    // A 1200x600 bitmap in a 1080 px wide view gives 600*1080/1200 = 540 px; a
                    // view not yet laid out has width 0, giving 0.
                    int modifyHeight = resource.getHeight() * imageView.getWidth() / resource.getWidth();
                    bannerBean.height = modifyHeight;
                    itemView.getLayoutParams().height = modifyHeight;
                    itemView.requestLayout();
                }
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Returning false lets Glide put the bitmap into the view itself.
                return false;
            }
        }).into(imageView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty url makes the tap do nothing.
                if (!TextUtils.isEmpty(bannerBean.url)) {
                    UrlJumpUtils.urlJump(v.getContext(), bannerBean.url);
                }
            }
        });
    }
}
