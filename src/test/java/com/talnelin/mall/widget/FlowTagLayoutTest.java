/*
 * Lays out FlowTagLayout with fixed-size TextView tags and checks where the children land. Tags go
 * left to right with each right margin counted, wrap to a new row when the next tag would pass the
 * width, and make the layout tall enough for all rows. The tests also check that removing a tag
 * reflows the rest, and that SquareImageView takes its height from its width.
 */
package com.talnelin.mall.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowTagLayoutTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * An exact size and right margin give predictable positions: a 100 px tag with a 10 px margin
     * takes up 110.
     */
    private TextView tag(String tag, int width, int height, int rightMargin) {
        TextView tv = new TextView(context);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, height);
        lp.rightMargin = rightMargin;
        tv.setLayoutParams(lp);
        tv.setTag(tag);
        return tv;
    }

    /**
     * Exact width and unspecified height, so the measured height is whatever the rows need.
     */
    private void layout(View v, int width) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    @Test
    public void tagsThatDoNotFitStartANewRowAndTheLayoutIsAsTallAsItsRows() {
        // as SearchActivity adds its history words: newest first, each with a right margin
        FlowTagLayout flow = new FlowTagLayout(context);
        flow.addView(tag("t1", 100, 40, 10));
        flow.addView(tag("t2", 100, 40, 10));
        flow.addView(tag("t3", 100, 30, 10));
        // Inserting at index 0 puts t0 first, giving the order t0, t1, t2, t3.
        flow.addView(tag("t0", 100, 40, 10), 0);
        layout(flow, 300);

        assertEquals(0, flow.getChildAt(0).getLeft());
        assertEquals(110, flow.getChildAt(1).getLeft());
        // t0 is at 0 and t1 at 0 + 110 = 110, both on the top row.
        assertEquals(0, flow.getChildAt(1).getTop());
        // third tag would end at 330 > 300: next row
        assertEquals(0, flow.getChildAt(2).getLeft());
        // The first row is 40 tall, the tallest of its tags, so the second row starts at 40.
        assertEquals(40, flow.getChildAt(2).getTop());
        // t3, only 30 tall, follows t2 at 110.
        assertEquals(110, flow.getChildAt(3).getLeft());
        // 40 + 40 = 80: the second row takes its height from t2 (40), not from the shorter t3.
        assertEquals(80, flow.getMeasuredHeight());
    }

    @Test
    public void removingATagFoundByItsTagReflowsTheRest() {
        FlowTagLayout flow = new FlowTagLayout(context);
        flow.addView(tag("a", 100, 40, 10));
        flow.addView(tag("b", 100, 40, 10));
        flow.addView(tag("c", 100, 40, 10));
        // Removing "a" shifts b and c down to indexes 0 and 1.
        flow.removeView(flow.findViewWithTag("a"));
        layout(flow, 300);

        assertNull(flow.findViewWithTag("a"));
        assertSame(flow.findViewWithTag("c"), flow.getChildAt(1));
        assertEquals(110, flow.getChildAt(1).getLeft());
        // b sits at 0 and c at 110; 220 fits within 300, leaving one row of 40.
        assertEquals(40, flow.getMeasuredHeight());
    }

    @Test
    public void squareImageViewIsAsTallAsWide() {
        SquareImageView image = new SquareImageView(context);
        image.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        // The 40 height spec is ignored and the height follows the 120 width.
        assertEquals(120, image.getMeasuredHeight());
    }
}
