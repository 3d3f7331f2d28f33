/*
 * Tests WithdrawlsActivity's local checks on the amount, for a logged-in sample user. Before each
 * case the user's withdrawal ways and withdrawals are cleared and the balance is set in the store.
 * open waits until the withdrawable amount is shown, meaning the first load has returned. apply
 * then types an amount and presses the apply button.
 */
package com.talnelin.mall.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.WithdrawlsActivity;
import com.talnelin.mall.server.MallStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WithdrawlsActivityTest extends ActivitiesTestSupport {
    /**
     * The server-side record, kept so each case can both set it up and inspect it afterwards.
     */
    private MallStore.User user;

    @Before
    public void logInTheSampleUser() {
        logIn();
        user = server.getStore().user(MOBILE);
        // each case starts with no withdrawal way, no withdrawal and the sample balance
        user.withdrawMethods.clear();
        user.withdrawals.clear();
        user.balance = 88.50;
    }

    private WithdrawlsActivity open() {
        WithdrawlsActivity a = Robolectric.buildActivity(WithdrawlsActivity.class).setup().get();
        // An empty amount field means the first load has not come back yet, and applying before
        // that would test a half-loaded screen.
        waitFor(() -> ((TextView) a.findViewById(R.id.text_can_fetch_account)).length() > 0);
        return a;
    }

    private void apply(WithdrawlsActivity a, String amount) {
        type(a, R.id.et_fetch_account, amount);
        a.findViewById(R.id.btn_apply_fetch).performClick();
    }

    @Test
    public void anEmptySmallOrUnreadableAmountOrNoWayIsRefusedWithoutARequest() {
        WithdrawlsActivity a = open();
        apply(a, "  ");
        assertEquals("请输入提现金额", toast());
        // "0.5" is refused as too small and "5元" as unreadable. Only "5" gets past the amount
        // checks to the withdrawal-way check.
        apply(a, "0.5");
        assertEquals("请输入正确的提现金额", toast());
        apply(a, "5元");
        assertEquals("请输入正确的提现金额", toast());
        apply(a, "5");                       // no withdrawal way bound yet
        assertEquals("请选择一种提现方式", toast());
        settle();
        // After settle, no withdrawal is recorded and the balance is unchanged, so none of the
        // four attempts reached the server.
        assertTrue(user.withdrawals.isEmpty());
        assertEquals(88.50, user.balance, 1e-9);
    }
}
