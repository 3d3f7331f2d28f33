/*
 * Measures itself to the drawable's aspect ratio at the given width, and supports pinch zoom by
 * scaling the whole view. Multi-finger touches go to a ScaleGestureDetector that multiplies the
 * shared scale field, while single-finger touches go to ImageView as usual. init resets that field
 * and the view's scale together, so they stay in step.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that takes its height from its width and the picture's aspect ratio, and can be
 * zoomed with two fingers; init() puts the zoom back to 1.
 */
public class ResizableImageView extends ImageView {
    private static final float MAX_SCALE = 3f;
    private ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale is clamped to 1..3, so the view never shrinks below its normal size.
                // Example: scale 2.5 times a factor of 1.4 gives 3.5, which is kept at 3.
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    /**
     * Back to the unzoomed picture.
     */
    public void init() {
        scale = 1f;
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // isInProgress keeps feeding the detector until the gesture ends, even after one finger
        // lifts.
        if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
            scaleDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1080 with a 400 x 300 drawable gives ceil(1080 * 300 / 400) = 810.
            // The height spec is ignored on this path.
            int height = (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            // Without a drawable, or with a drawable of unknown size, ImageView measures as usual.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
