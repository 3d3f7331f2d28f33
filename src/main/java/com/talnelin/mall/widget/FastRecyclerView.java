/*
 * Doubles both fling velocities and clamps each one to the RecyclerView's maximum before passing
 * them to the normal fling.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView whose flings go twice as far (the home page list is long).
 */
public class FastRecyclerView extends RecyclerView {
    private static final int FLING_FACTOR = 2;

    public FastRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int max = getMaxFlingVelocity();
        // With a maximum of 8000, a velocity of 5000 becomes 10000 and is cut to 8000, while -3000
        // becomes -6000 and passes as is.
        return super.fling(clamp(velocityX * FLING_FACTOR, max), clamp(velocityY * FLING_FACTOR, max));
    }

    private static int clamp(int v, int max) {
        return Math.max(-max, Math.min(max, v));
    }
}
