/*
 * Clips ImageView's normal drawing to a rounded rectangle that is rebuilt in each onDraw from the
 * current size and the radii array. setCornerRadiiDP therefore only stores values and invalidates.
 * Radii of zero give square corners.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose four corners each get their own radius.
 */
public class SelectableRoundedImageView extends ImageView {
    /** top-left, top-right, bottom-right, bottom-left as x/y pairs, in pixels */
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The callers pass values already converted with DensityUtil.dip2px, so they are used as
     * pixels.
     */
    public void setCornerRadiiDP(float leftTop, float rightTop, float leftBottom, float rightBottom) {
        radii[0] = radii[1] = leftTop;
        radii[2] = radii[3] = rightTop;
        radii[4] = radii[5] = rightBottom;
        // The path takes corners clockwise from top left, so bottom left comes last even though it
        // is the third parameter.
        radii[6] = radii[7] = leftBottom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        // save and restore confine the clip to the image, so the canvas is unclipped again after
        // this draw.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
