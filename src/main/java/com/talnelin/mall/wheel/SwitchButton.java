/*
 * Measures to 48x28 dp plus padding unless the parent fixes the size, and repaints track and thumb
 * from the checked and enabled state on every draw.
 */
package com.talnelin.mall.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a rounded track with a round thumb: the thumb sits right on a track of
 * the tint colour when checked, left on a grey track when not. A tap toggles it (CompoundButton).
 */
public class SwitchButton extends CompoundButton {
    private static final int OFF_COLOR = 0xFFE3E3E3;
    private int tintColor = 0xFF4CD964;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // Clickable so that a tap reaches CompoundButton's toggle; the default background is
        // removed because the track is drawn by hand.
        setClickable(true);
        setBackground(null);
    }

    /**
     * Colour of the track while checked.
     */
    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the 48dp or 28dp request unless the parent's spec caps or fixes the
        // size.
        int w = resolveSize((int) (48 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (28 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), top = getPaddingTop();
        float right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        // A corner radius of half the height turns the track ends into semicircles; at 56 pixels
        // tall r is 28, and with density 2 the thumb radius is 24.
        float h = bottom - top, r = h / 2;
        rect.set(left, top, right, bottom);
        paint.setColor(isChecked() ? tintColor : OFF_COLOR);
        if (!isEnabled()) {
            // Only the track is dimmed; setColor for the thumb resets the alpha, so the thumb
            // stays opaque.
            paint.setAlpha(128);
        }
        canvas.drawRoundRect(rect, r, r, paint);
        float inset = 2 * density;
        // The thumb's centre sits one radius in from the right or left end, inside the semicircle.
        float cx = isChecked() ? right - r : left + r;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + r, r - inset, paint);
    }
}
