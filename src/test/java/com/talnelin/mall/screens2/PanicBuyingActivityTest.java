package com.talnelin.mall.screens2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talnelin.mall.PanicBuyingActivity;
import com.talnelin.mall.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The flash-sale screen pages through the rush time slots and hands the app bar offset to its pages. */
@RunWith(RobolectricTestRunner.class)
public class PanicBuyingActivityTest {
    private FakeApi api;

    @Before
    public void setUp() throws Exception {
        api = new FakeApi();
        String slot = "{\"start_time\":%d,\"status\":\"%s\",\"search_url\":\"" + FakeApi.BASE + "/api/rush/%d\"}";
        long now = System.currentTimeMillis() / 1000;
        api.replies.put("/api/v2/promotion/rush/timeline", "{\"ret\":0,\"data\":{\"timeline\":["
                + String.format(slot, now - 7200, "finished", 1) + ","
                + String.format(slot, now - 600, "opening", 2) + ","
                + String.format(slot, now + 3600, "pending", 3) + "],"
                + "\"ad\":[{\"image\":\"" + FakeApi.BASE + "/img/ad.png\",\"url\":\"" + FakeApi.BASE + "/web/ad\"}]}}");
        for (int i = 1; i <= 3; i++) {
            api.replies.put("/api/rush/" + i, "{\"ret\":0,\"data\":{\"items\":[]}}");
        }
    }

    @After
    public void tearDown() {
        api.close();
    }

    private PanicBuyingActivity openWithTimeline() {
        PanicBuyingActivity a = Robolectric.buildActivity(PanicBuyingActivity.class).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.panic_view_pager);
        Wait.until(() -> pager.getAdapter() != null);
        return a;
    }

    @Test
    public void showsOnePagePerSlotStartingAtTheOpeningOne() {
        PanicBuyingActivity a = openWithTimeline();
        ViewPager pager = (ViewPager) a.findViewById(R.id.panic_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, a.findViewById(R.id.panic_ad_image).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_panic_empty).getVisibility());
    }

    @Test
    public void noTimelineShowsTheEmptyText() {
        api.replies.put("/api/v2/promotion/rush/timeline", "{\"ret\":0,\"data\":{\"timeline\":[],\"ad\":[]}}");
        PanicBuyingActivity a = Robolectric.buildActivity(PanicBuyingActivity.class).setup().get();
        Wait.until(() -> a.findViewById(R.id.tv_panic_empty).getVisibility() == View.VISIBLE);
        assertEquals(null, ((ViewPager) a.findViewById(R.id.panic_view_pager)).getAdapter());
    }

    @Test
    public void forwardsTheAppBarOffsetToEachListenerOnce() {
        PanicBuyingActivity a = openWithTimeline();
        List<Integer> first = new ArrayList<>();
        List<Integer> second = new ArrayList<>();
        PanicBuyingActivity.OnAppBarLayoutOffsetListener l1 = (bar, offset) -> first.add(offset);
        a.addAppBarOffsetListener(l1);
        a.addAppBarOffsetListener(l1);
        a.addAppBarOffsetListener((bar, offset) -> second.add(offset));

        AppBarLayout appBar = (AppBarLayout) a.findViewById(R.id.panic_app_bar);
        appBar.setExpanded(false, false);
        Wait.until(() -> !first.isEmpty() && first.get(first.size() - 1) < 0);

        int collapsed = -appBar.getTotalScrollRange();
        assertTrue(collapsed < 0);
        assertEquals(collapsed, (int) first.get(first.size() - 1));
        assertEquals(first, second);
    }
}
