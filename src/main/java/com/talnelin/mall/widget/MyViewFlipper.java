/*
 * Marquee flipper that builds each next page on demand. On each showNext it adds a red, 12sp,
 * selectable TextView for the next scroller title, wrapping from the last title to the first. It
 * keeps at most two children and then flips.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.talnelin.mall.R;
import com.talnelin.mall.bean.DiscoverDataBean;

import java.util.List;

public class MyViewFlipper extends ViewFlipper {
    /**
     * Index of the title shown most recently. Because it starts at 0, the first showNext adds
     * index 1, or index 0 when the list holds one title.
     */
    private int mCurrPos = 0;
    private List<DiscoverDataBean.Scroller> scrollers;

    public MyViewFlipper(Context context) {
        super(context);
    }

    public MyViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showNext() {
        setView(mCurrPos, mCurrPos + 1);
        super.showNext();
    }

    public List<DiscoverDataBean.Scroller> getScrollers() {
        return scrollers;
    }

    public void setScrollers(List<DiscoverDataBean.Scroller> scrollers) {
        this.scrollers = scrollers;
    }

    /**
     * @param curr 当前的索引
     * @param next 下一个的索引
     */
    public void setView(int curr, int next) {
        // Wrap example with 3 titles: setView(2, 3) shows index 0 and setView(0, -1) shows index
        // 2. An empty or unset list cannot be shown.
        if (curr < next && next > scrollers.size() - 1) {
            next = 0;
        } else if (curr > next && next < 0) {
            next = scrollers.size() - 1;
        }

        TextView tv = new TextView(getContext());
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(getContext().getResources().getColor(R.color.background_red));
        tv.setText(scrollers.get(next).getTitle());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Selectable text lets the user long-press a title to copy it.
        tv.setTextIsSelectable(true);
        // Removing the oldest child once two exist caps the flipper at two pages, the current one
        // and the one being added.
        if (getChildCount() > 1) {
            removeViewAt(0);
        }
        addView(tv, getChildCount());
        mCurrPos = next;
    }
}
