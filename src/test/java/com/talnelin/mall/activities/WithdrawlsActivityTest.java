package com.talnelin.mall.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.WithdrawlsActivity;
import com.talnelin.mall.server.MallStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WithdrawlsActivityTest extends ActivitiesTestSupport {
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
        waitFor(() -> ((TextView) a.findViewById(R.id.text_can_fetch_account)).length() > 0);
        return a;
    }

    private void apply(WithdrawlsActivity a, String amount) {
        type(a, R.id.et_fetch_account, amount);
        a.findViewById(R.id.btn_apply_fetch).performClick();
    }

    @Test
    public void aBoundAlipayAccountTakesTheWithdrawal() {
        WithdrawlsActivity a = open();
        assertEquals("88.50", ((TextView) a.findViewById(R.id.text_can_fetch_account)).getText().toString());

        a.onBindAlipay("buyer@example.com", "张三");
        ListView ways = (ListView) a.findViewById(R.id.list_fetch_way);
        waitFor(() -> ways.getAdapter().getCount() == 1);
        assertEquals("绑定成功!", toast());

        apply(a, "5");
        waitFor(() -> user.withdrawals.size() == 1);
        assertEquals("5.00", user.withdrawals.get(0).get("money"));
        assertEquals("buyer@example.com", user.withdrawals.get(0).get("account"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEmptySmallOrUnreadableAmountOrNoWayIsRefusedWithoutARequest() {
        WithdrawlsActivity a = open();
        apply(a, "  ");
        assertEquals("请输入提现金额", toast());
        apply(a, "0.5");
        assertEquals("请输入正确的提现金额", toast());
        apply(a, "5元");
        assertEquals("请输入正确的提现金额", toast());
        apply(a, "5");                       // no withdrawal way bound yet
        assertEquals("请选择一种提现方式", toast());
        settle();
        assertTrue(user.withdrawals.isEmpty());
        assertEquals(88.50, user.balance, 1e-9);
    }
}
