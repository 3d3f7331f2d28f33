/*
 * Builds one TextView per adapter page inside a horizontal LinearLayout held by this scroll view,
 * and draws the selection line itself in onDraw. setupWithViewPager creates the tabs and routes
 * page changes to select(). select() recolours the tabs, stores the index that onDraw reads and,
 * after a post, scrolls the chosen tab toward the centre. applyTabWidths turns the mode into
 * layout params for every tab and for the strip, so it only has an effect once tabs exist; it runs
 * again when the mode, the per-screen count or the width changes.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrolling row of text tabs for a ViewPager, one per page title, with a line under the selected
 * tab. Tapping a tab shows its page; paging selects its tab and scrolls it into view.
 * MODE_ONE_SCREEN (3) gives each tab 1/oneScreenTabCount of the width; tabFillWidth makes the line
 * as wide as the tab instead of its text.
 */
public class TabLayout extends HorizontalScrollView {
    /**
     * Values setTabMode expects; any other value falls through to the scrollable branch in
     * applyTabWidths.
     */
    private static final int MODE_SCROLLABLE = 0;
    private static final int MODE_FIXED = 1;
    private static final int MODE_ONE_SCREEN = 3;
    /**
     * Text colour of unselected tabs; SELECTED_COLOR is used both for the chosen tab's text and
     * for the indicator line.
     */
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int SELECTED_COLOR = 0xFFE52F2F;

    private final LinearLayout strip;
    private final Paint indicatorPaint = new Paint();
    private final float density;
    private int tabMode = MODE_SCROLLABLE;
    /**
     * Read only in MODE_ONE_SCREEN; the setter clamps it to at least 1, so the width division
     * never divides by zero.
     */
    private int oneScreenTabCount = 4;
    private boolean tabFillWidth;
    private ViewPager viewPager;
    /**
     * Index that onDraw underlines. When it is past the last tab, getChildAt returns null and no
     * line is drawn.
     */
    private int selected;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to this view's width when the tabs are narrower, which MODE_FIXED's
        // weights depend on.
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
        // ViewGroups skip onDraw by default; without this the indicator line would never be drawn.
        setWillNotDraw(false);
    }

    public void setTabMode(int mode) {
        this.tabMode = mode;
        applyTabWidths();
    }

    public void setOneScreenTabCount(int count) {
        this.oneScreenTabCount = Math.max(1, count);
        applyTabWidths();
    }

    public void setTabFillWidth(boolean fill) {
        this.tabFillWidth = fill;
        // Only onDraw reads this flag, so a redraw is enough and the widths stay as they are.
        invalidate();
    }

    public boolean IsTabFillWidth() {
        return tabFillWidth;
    }

    public void setupWithViewPager(ViewPager pager) {
        this.viewPager = pager;
        // Removes tabs from an earlier call, so a repeated setup rebuilds the tabs instead of
        // adding to them.
        strip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter gives an empty strip; select then finds no tab and nothing is
        // underlined.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // 12dp of side padding in pixels, for example 36px on each side at density 3.
            int pad = (int) (12 * density);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the pager is changed here; the highlight follows through the
                    // page-change listener.
                    viewPager.setCurrentItem(position);
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Runs after all tabs are added, because applyTabWidths only touches existing children.
        applyTabWidths();
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            tab.setTextColor(i == position ? SELECTED_COLOR : TEXT_COLOR);
            tab.setSelected(i == position);
        }
        // getChildAt returns null for an out-of-range index, so such a position only updates the
        // colours.
        final View tab = strip.getChildAt(position);
        if (tab != null) {
            // Deferred to a later main-thread message, so pending layout can run before the tab's
            // position and width are read.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab. Left 600, width 200 and view width 1080 give 600 - 440 =
                    // 160; tabs near the start would give a negative value, which is clamped to 0.
                    smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
                }
            });
        }
        invalidate();
    }

    private void applyTabWidths() {
        // getWidth() is 0 before the first layout, so the screen width is used instead;
        // onSizeChanged recomputes once the real width is known.
        final int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < strip.getChildCount(); i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) strip.getChildAt(i).getLayoutParams();
            if (tabMode == MODE_ONE_SCREEN) {
                // Integer division, so 1080 with a count of 7 gives 154px per tab and the 2
                // leftover pixels stay unused.
                lp.width = width / oneScreenTabCount;
                lp.weight = 0;
            } else if (tabMode == MODE_FIXED) {
                // Zero width with weight 1 splits the strip's width equally among the tabs.
                lp.width = 0;
                lp.weight = 1;
            } else {
                lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                lp.weight = 0;
            }
        }
        // Only scrollable mode lets the strip grow wider than the view and scroll; the other modes
        // hold it to the view width so the computed widths and weights fit.
        strip.getLayoutParams().width = tabMode == MODE_SCROLLABLE ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
        // The params were changed in place, so a layout pass must be requested for them to take
        // effect.
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only one-screen widths depend on the view width; the recalculation is posted so it runs
        // after the current size change has finished.
        if (tabMode == MODE_ONE_SCREEN && w != oldw) {
            post(new Runnable() {
                @Override
                public void run() {
                    applyTabWidths();
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = strip.getChildAt(selected);
        if (tab == null) {
            return;
        }
        // By default the line spans the whole tab, which is what tabFillWidth keeps.
        float left = tab.getLeft(), right = tab.getRight();
        if (!tabFillWidth && tab instanceof TextView) {
            TextView tv = (TextView) tab;
            float textWidth = tv.getPaint().measureText(tv.getText().toString());
            // Centres the text width in the tab: left 100, width 200 and text width 80 give a line
            // from 160 to 240.
            left = tab.getLeft() + (tab.getWidth() - textWidth) / 2;
            right = left + textWidth;
        }
        // A 2dp line drawn along the bottom edge of this view.
        float lineHeight = 2 * density;
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), indicatorPaint);
    }
}
