/*
 * Builds ParticularPriceTimerView with prices and with start and end times formatted relative to
 * now, then attaches it to an Activity. Each test checks the first status reported through
 * ParticularPriceRefresh, the label text and the countdown text. The times are real wall-clock
 * strings, so the countdown is read by polling the main looper until the text takes the HH:mm:ss
 * form. Three cases are covered: running (status 2, time to the end), starting soon (status 3,
 * time to the start) and ended (status 4, label hidden).
 */
package com.talnelin.mall.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talnelin.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ParticularPriceTimerViewTest {
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * The offset is in milliseconds from now, so -60000 means a minute ago.
     */
    private static String at(long offsetMillis) {
        return FORMAT.format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    /** shows the view for a particular price running from start to end; returns the statuses reported */
    private List<Integer> show(ParticularPriceTimerView view, String start, String end) {
        // The listener is set before the data and before the view is attached, so the first status
        // is recorded whichever of these reports it.
        final List<Integer> statuses = new ArrayList<Integer>();
        view.setParticularPriceRefresh(new ParticularPriceTimerView.ParticularPriceRefresh() {
            @Override
            public void particularActivityGoing(int status) {
                statuses.add(status);
            }
        });
        view.setParticularData(new ParticularPriceTimerView.ParticularEntity("99.00", "59.90", start, end));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(view);
        return statuses;
    }

    /**
     * Polls for up to 10 s of real time, idling the main looper between 5 ms sleeps. It returns
     * the text whether or not it matched, and leaves the check to the caller.
     */
    private static String waitForText(TextView tv, String regex) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!tv.getText().toString().matches(regex) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return tv.getText().toString();
    }

    @Test
    public void runningPriceCountsDownToItsEnd() throws Exception {
        // as ItemTimeLimitHolder and GoodsInfoAdapter add it to a goods row
        ParticularPriceTimerView view = new ParticularPriceTimerView(Robolectric.buildActivity(Activity.class).get(), false);
        // Started a minute ago; ends in 2 h 1 min 5 s, that is 7200000 + 65000 ms.
        List<Integer> statuses = show(view, at(-60000), at(2 * 3600000L + 65000));

        assertEquals(2, (int) statuses.get(0));
        assertEquals("距离结束仅剩", ((TextView) view.findViewById(R.id.tv_activity_end)).getText().toString());
        String left = waitForText((TextView) view.findViewById(R.id.tv_hope_next), "\\d\\d:\\d\\d:\\d\\d");
        // 02:01:05 minus a few seconds of test time reads 02:01:0x, or 02:00:5x if more than 5 s
        // have passed.
        assertTrue(left, left.startsWith("02:01:0") || left.startsWith("02:00:5"));
    }

    @Test
    public void priceStartingWithinTenHoursCountsDownToItsStart() throws Exception {
        ParticularPriceTimerView view = new ParticularPriceTimerView(Robolectric.buildActivity(Activity.class).get(), true);
        // Starts in 3 h 30 s, so the countdown to the start reads 03:00:xx for the first 30 s.
        List<Integer> statuses = show(view, at(3 * 3600000L + 30000), at(5 * 3600000L));

        assertEquals(3, (int) statuses.get(0));
        assertEquals("距离开始仅剩", ((TextView) view.findViewById(R.id.tv_activity_end)).getText().toString());
        String left = waitForText((TextView) view.findViewById(R.id.tv_hope_next), "\\d\\d:\\d\\d:\\d\\d");
        assertTrue(left, left.startsWith("03:00:"));
        // The original price is shown with the ￥ prefix added to "99.00".
        assertEquals("￥99.00", ((TextView) view.findViewById(R.id.tv_origin_price)).getText().toString());
    }

    @Test
    public void endedPriceSaysSoAndHidesTheTimeLabel() {
        ParticularPriceTimerView view = new ParticularPriceTimerView(Robolectric.buildActivity(Activity.class).get(), false);
        // Both the start and the end are in the past.
        List<Integer> statuses = show(view, at(-7200000L), at(-3600000L));

        assertEquals(4, (int) statuses.get(0));
        assertEquals(View.GONE, view.findViewById(R.id.tv_activity_end).getVisibility());
        // The ended text is compared through getString, so the check follows the activity_end
        // resource.
        assertEquals(view.getContext().getString(R.string.activity_end),
                ((TextView) view.findViewById(R.id.tv_hope_next)).getText().toString());
    }
}
