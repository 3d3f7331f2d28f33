/*
 * Lets ImageView measure first, then replaces the width with the measured height, so the height
 * spec alone sets both sides.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that is always as wide as it is tall (the height decides).
 */
public class SquareHeightImageView extends ImageView {

    public SquareHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareHeightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // The width spec is overridden, so the view can end up wider or narrower than its parent
        // offered.
        setMeasuredDimension(height, height);
    }
}
