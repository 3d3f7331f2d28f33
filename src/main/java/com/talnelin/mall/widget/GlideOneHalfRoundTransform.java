/*
 * Rounds only the top two corners of a Glide image. It reuses the parent's radius scaling and
 * shared drawing routine, passing true so the bottom corners stay square.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Glide transformation that rounds only the two top corners (for cards whose picture sits on top
 * of text).
 */
public class GlideOneHalfRoundTransform extends GlideRoundTransform {

    public GlideOneHalfRoundTransform(Context context, int radiusDp) {
        super(context, radiusDp);
    }

    public GlideOneHalfRoundTransform(Context context, int radiusDp, int displayWidth) {
        super(context, radiusDp, displayWidth);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // radiusFor rescales the radius to the source's own pixels when a display width was given.
        // The true flag makes round repaint the bottom band as a plain rectangle.
        return round(pool, source, radiusFor(source), true);
    }
}
