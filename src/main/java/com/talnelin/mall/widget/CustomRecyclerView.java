/*
 * RecyclerView subclass with no added behaviour; its two constructors just pass their arguments
 * on, so XML inflation works as for a plain RecyclerView.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView of the new goods page (GoodsNewFirstFragment).
 */
public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
