/*
 * Sets all four corner radii of its parent to 4 dp at construction, converting them to pixels with
 * the screen density.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ImageView with rounded corners of 4dp.
 */
public class RoundedImageView extends SelectableRoundedImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Example: density 2 gives 8 px.
        float r = 4 * context.getResources().getDisplayMetrics().density;
        setCornerRadiiDP(r, r, r, r);
    }
}
