/*
 * A GridView that by default measures itself tall enough for all its rows, so it can sit inside a
 * scrolling parent without scrolling itself.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class ShareGridView extends GridView {

    public boolean hasScrollBar = true;

    public ShareGridView(Context context) {
        super(context);
    }

    public ShareGridView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ShareGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 设置不滚动
        if (hasScrollBar) {
            // AT_MOST with a very large size that still fits the size bits of a MeasureSpec lets
            // the grid report its full content height; setting hasScrollBar to false restores
            // normal measuring.
            int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


}
