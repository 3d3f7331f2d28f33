/*
 * The linear counterpart of MyGridLayoutManager: both constructors enable auto-measure, so a
 * wrap_content RecyclerView is measured from its children.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for lists nested in other lists: it measures its items, so a list with
 * wrap_content takes the size of its content.
 */
public class MyLayoutManager extends LinearLayoutManager {

    public MyLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }

    public MyLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
