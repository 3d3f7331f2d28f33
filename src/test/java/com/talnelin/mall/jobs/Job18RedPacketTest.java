/*
 * Checks that a logged-in user who asks for the red-packet list sees HongBaoActivity pop up with
 * the newbie 5-yuan packet. The server's store must then mark that bonus message as popped.
 * Jumping to the coupon URL built from the message's id must open HongBaoDetilActivity showing the
 * price 5.00.
 */
package com.talnelin.mall.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.talnelin.mall.HongBaoActivity;
import com.talnelin.mall.HongBaoDetilActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.utils.GetHongBaoUtils;
import com.talnelin.mall.utils.UrlJumpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Job18RedPacketTest extends JobSupport {

    @Test
    public void aNewRedPacketPopsUpOnceAndItsCouponDetailShowsThePrice() {
        UserSteps.logIn();
        // A bare Activity is the launching context, so every activity the app starts from it can
        // be read back from its shadow.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(page).clearNextStartedActivities();   // the start's GuideActivity is not this step's
        GetHongBaoUtils.getHongBaoList(page, false);
        // getHongBaoList answers asynchronously, so the test waits until a start is recorded
        // before taking it.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        HongBaoActivity popup = UserSteps.next(page, HongBaoActivity.class);
        assertTrue(UserSteps.find(popup.getWindow().getDecorView(), "新人专享5元红包") != null);

        Map<String, Object> bonus = null;
        // The last message in the user's list that carries a bonus_msg key wins; if none has one,
        // bonus stays null and the next line ends in a NullPointerException.
        for (Map<String, Object> m : server.getStore().user(UserSteps.MOBILE).messages) if (m.containsKey("bonus_msg")) bonus = m;
        assertEquals(true, bonus.get("popped"));

        UrlJumpUtils.urlJump(page, server.base() + "/web/coupon/" + bonus.get("message_id"));
        HongBaoDetilActivity detail = UserSteps.next(page, HongBaoDetilActivity.class);
        // The detail screen fills in after its own request, and ll_fangli turning visible is the
        // sign that the price text is in place.
        waitFor(() -> detail.findViewById(R.id.ll_fangli).getVisibility() == View.VISIBLE);
        assertEquals("5.00", text(detail, R.id.tv_price));
    }
}
