/*
 * Opens PanicBuyingActivity against JobSupport's server and waits for its pager adapter, which is
 * set only after the time slots arrive. The tests check the page count and the start page for the
 * seeded slots. They check the empty-text case by emptying the server store's rushSlots and then
 * restoring them. They also check that app bar offsets reach each registered listener once.
 */
package com.talnelin.mall.screens2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talnelin.mall.PanicBuyingActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.jobs.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The flash-sale screen pages through the server's rush time slots and hands the app bar offset to its pages. */
@RunWith(RobolectricTestRunner.class)
public class PanicBuyingActivityTest extends JobSupport {

    private PanicBuyingActivity openWithTimeline() {
        PanicBuyingActivity a = Robolectric.buildActivity(PanicBuyingActivity.class).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.panic_view_pager);
        // The adapter is set asynchronously after the server replies; reading it before then gives
        // null.
        waitFor(() -> pager.getAdapter() != null);
        return a;
    }

    @Test
    public void showsOnePagePerSlotStartingAtTheOpeningOne() {
        PanicBuyingActivity a = openWithTimeline();
        ViewPager pager = (ViewPager) a.findViewById(R.id.panic_view_pager);
        // The 3 pages and start index 1 follow from the slots the server store is seeded with.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, a.findViewById(R.id.panic_ad_image).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_panic_empty).getVisibility());
    }

    @Test
    public void noTimelineShowsTheEmptyText() {
        // The slots are copied before clearing, so the finally block can restore the store that
        // other tests share.
        List<Map<String, Object>> slots = new ArrayList<>(server.getStore().rushSlots);
        server.getStore().rushSlots.clear();
        try {
            PanicBuyingActivity a = Robolectric.buildActivity(PanicBuyingActivity.class).setup().get();
            waitFor(() -> a.findViewById(R.id.tv_panic_empty).getVisibility() == View.VISIBLE);
            // With no slots, the pager never receives an adapter.
            assertEquals(null, ((ViewPager) a.findViewById(R.id.panic_view_pager)).getAdapter());
        } finally {
            server.getStore().rushSlots.addAll(slots);
        }
    }

    @Test
    public void forwardsTheAppBarOffsetToEachListenerOnce() {
        PanicBuyingActivity a = openWithTimeline();
        List<Integer> first = new ArrayList<>();
        List<Integer> second = new ArrayList<>();
        PanicBuyingActivity.OnAppBarLayoutOffsetListener l1 = (bar, offset) -> first.add(offset);
        a.addAppBarOffsetListener(l1);
        // l1 is registered twice on purpose; the equality check at the end shows it is called only
        // once per offset.
        a.addAppBarOffsetListener(l1);
        a.addAppBarOffsetListener((bar, offset) -> second.add(offset));

        AppBarLayout appBar = (AppBarLayout) a.findViewById(R.id.panic_app_bar);
        // Collapsing without animation makes the app bar report a negative offset.
        appBar.setExpanded(false, false);
        waitFor(() -> !first.isEmpty() && first.get(first.size() - 1) < 0);

        // A collapsed bar's offset equals minus its total scroll range; a range of 200 gives -200.
        int collapsed = -appBar.getTotalScrollRange();
        assertTrue(collapsed < 0);
        assertEquals(collapsed, (int) first.get(first.size() - 1));
        // Equal lists mean l1, registered twice, saw exactly what the single second listener saw.
        assertEquals(first, second);
    }
}
