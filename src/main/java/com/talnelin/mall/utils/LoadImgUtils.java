/*
 * Sizes an ImageView and its parent container so a picture keeps its aspect ratio, loading bitmaps
 * with Glide and showing default_icon as the placeholder and on error. The height comes either
 * from a caller-supplied ratio across the screen width (updataImageView) or, once the bitmap
 * arrives, from its own width-to-height ratio in a Glide listener. Each path writes the computed
 * height into the parent's layout params and requests a new layout.
 */
package com.talnelin.mall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talnelin.mall.R;

public class LoadImgUtils {
    Context mContext;
    View parent;
    int height = -1;
    /**
     * Read once in the constructor from the display metrics, in pixels.
     */
    private int screenWidth;

    public LoadImgUtils(Context context, View parent) {
        mContext = context;
        this.parent = parent;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Margins are converted from dp to px, and the remaining width is scaled by h over w with
     * integer division. Any exception, for example w of zero or null layout params, is swallowed
     * and -1 is returned.
     */
    public int updataImageView(final ImageView imageView, int h, int w, int marginLeft, int marginRight) {
        int height = -1;
        try {
            int left = DensityUtil.dip2px(mContext, marginLeft);
            int right = DensityUtil.dip2px(mContext, marginRight);
            // E.g. a 1080 px screen, zero margins, h 400 and w 750 give 1080 * 400 / 750 = 576.
            height = ((screenWidth - left - right) * h) / w;
            imageView.getLayoutParams().height = height;
            parent.getLayoutParams().height = height;
            parent.requestLayout();
        } catch (Exception e) {
        }
        return height;
    }


    public void loadImgAndUpdateImageView(final String url, final ImageView imageView) {
        // CENTER applies while the placeholder shows; it becomes CENTER_CROP once the real bitmap
        // is ready.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        Glide.with(mContext).load(url).asBitmap().placeholder(R.drawable.default_icon).error(R.drawable.default_icon).
                listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean
                            isFromMemoryCache, boolean isFirstResource) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Scales the bitmap height to the view's current width, e.g. a 600x400
                        // bitmap in a 900 px wide view gives 400 * 900 / 600 = 600. A view not yet
                        // laid out has width 0, which yields height 0.
                        int height = (resource.getHeight() * imageView.getWidth()) / resource.getWidth();
                        parent.getLayoutParams().height = height;
                        parent.requestLayout();
                        imageView.requestLayout();
                        // Returning false lets Glide place the bitmap into the view itself.
                        return false;
                    }
                }).into(imageView);
    }

    /**
     * Behaves like the two-argument version.
     */
    public void loadImgAndUpdateImageView(final String url, final ImageView imageView, final int itemCount) {
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        Glide.with(mContext).load(url).asBitmap().placeholder(R.drawable.default_icon).error(R.drawable.default_icon).
                listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean
                            isFromMemoryCache, boolean isFirstResource) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        int height = (resource.getHeight() * imageView.getWidth()) / resource.getWidth();
                        parent.getLayoutParams().height = height;
                        parent.requestLayout();
                        imageView.requestLayout();
                        return false;
                    }
                }).into(imageView);
    }


    public void loadRoundedCornerBitmap(final String url, final ImageView imageView) {
        Glide.with(mContext).load(url).asBitmap().placeholder(R.drawable.default_icon).error(R.drawable.default_icon).
                listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean
                            isFromMemoryCache, boolean isFirstResource) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Uses the full screen width instead of the view's width, so the height
                        // assumes the image spans the screen.
                        int height = (resource.getHeight() * screenWidth) / resource.getWidth();
                        parent.getLayoutParams().height = height;
                        parent.requestLayout();
                        imageView.requestLayout();

                        // Corners are rounded with a 10 dp radius converted to pixels, and the
                        // result is set on the view directly.
                        Bitmap roundedCornerBitmap = ImageUtil.getRoundedCornerBitmap(resource,
                                DensityUtil.dip2px(mContext, 10.0F));
                        imageView.setImageBitmap(roundedCornerBitmap);
                        imageView.invalidate();
                        // Returning true tells Glide the resource was handled, so it does not
                        // overwrite the view with the unrounded bitmap.
                        return true;
                    }
                }).into(imageView);
    }

}
