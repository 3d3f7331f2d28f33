/*
 * Produces a copy of a Glide bitmap with rounded corners. The constructor converts the dp radius
 * to screen pixels once. radiusFor then rescales that radius to the bitmap's own width when a
 * display width is set. transform hands the result to the static round routine, which subclasses
 * call as well. getId folds both settings into the cache key.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that rounds all four corners by radius dp. With a display width the radius
 * is scaled to the bitmap, so it is radius dp once the picture is shown that wide.
 */
public class GlideRoundTransform extends BitmapTransformation {
    protected final float radiusPx;
    protected final int displayWidth;

    public GlideRoundTransform(Context context, int radiusDp) {
        this(context, radiusDp, 0);
    }

    public GlideRoundTransform(Context context, int radiusDp, int displayWidth) {
        super(context);
        // Example: 8 dp at density 3 gives a radiusPx of 24.
        this.radiusPx = radiusDp * context.getResources().getDisplayMetrics().density;
        this.displayWidth = displayWidth;
    }

    /** radius in the bitmap's own pixels */
    protected float radiusFor(Bitmap source) {
        // Example: radiusPx 24 on a 1080 px wide bitmap shown at displayWidth 360 gives 24 * 1080
        // / 360 = 72 bitmap pixels, which shrink back to 24 on screen. A displayWidth of zero or
        // less leaves the radius unscaled.
        return displayWidth > 0 ? radiusPx * source.getWidth() / displayWidth : radiusPx;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        return round(pool, source, radiusFor(source), false);
    }

    /**
     * Copies source with rounded corners; with topOnly the bottom corners stay square.
     */
    static Bitmap round(BitmapPool pool, Bitmap source, float r, boolean topOnly) {
        int w = source.getWidth(), h = source.getHeight();
        // A pooled bitmap of the same size and config is reused when Glide has one; otherwise a
        // new one is allocated.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With CLAMP tiling the shader paints the source pixel for pixel into whatever shape is
        // drawn, so the round rect carries the image.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
        if (topOnly) {
            // Repaints the bottom band of height r as a plain rectangle over the rounded bottom
            // corners, which squares them. Math.max keeps the band's top at 0 when r exceeds the
            // height.
            canvas.drawRect(0, Math.max(0, h - r), w, h, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // Both settings go into the id, so transforms that differ in radius or display width get
        // separate cache entries.
        return getClass().getName() + radiusPx + "," + displayWidth;
    }
}
