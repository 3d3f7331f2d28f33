/*
 * ScrollView subclass that adds no behaviour of its own; both constructors only pass their
 * arguments on, so it inflates from XML exactly like a ScrollView.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the goods page's first part (GoodsFirstFragment); the page listens to its touches.
 */
public class CustScrollView extends ScrollView {

    public CustScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
