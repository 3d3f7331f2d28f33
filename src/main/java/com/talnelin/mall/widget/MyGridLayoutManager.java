/*
 * GridLayoutManager subclass whose constructors turn on auto-measure. RecyclerView then sizes the
 * grid from its laid-out children when its size is wrap_content inside another scrolling parent.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager for grids nested in other lists: it measures its items, so a grid with
 * wrap_content takes the size of its content.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
