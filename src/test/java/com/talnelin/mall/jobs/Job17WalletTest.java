/*
 * Walks the income screen to the purse, then to a withdrawal, and checks the wallet afterwards. An
 * account is bound through two dialogs, 20 is withdrawn and the notice is dismissed. The purse is
 * then handed the withdrawal's result by hand. The wallet must then show the balance reduced and
 * one record, and its recharge button must open the recharge web page.
 */
package com.talnelin.mall.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.talnelin.mall.MainActivity;
import com.talnelin.mall.NewProfitActivity;
import com.talnelin.mall.PurseInfoNewActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.UrlWebViewActivity;
import com.talnelin.mall.WalletActivity;
import com.talnelin.mall.WithdrawlsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Job17WalletTest extends JobSupport {

    @Test
    public void theIncomeScreenLeadsThroughThePurseToAWithdrawalThatTheWalletShows() {
        UserSteps.logIn();
        MainActivity main = UserSteps.mineTab();
        main.findViewById(R.id.profit_view).performClick();
        NewProfitActivity profit = UserSteps.next(main, NewProfitActivity.class);
        UserSteps.tap(profit, "提现");
        PurseInfoNewActivity purse = UserSteps.next(profit, PurseInfoNewActivity.class);
        // The purse shows the same 88.50 that the mine tab shows, once its reply arrives.
        waitFor(() -> "￥88.50".equals(text(purse, R.id.text_can_fetch_money)));
        UserSteps.tap(purse, "提现");
        WithdrawlsActivity withdraw = UserSteps.next(purse, WithdrawlsActivity.class);

        withdraw.findViewById(R.id.ibtn_fetch_way_add).performClick();
        // The first dialog chooses the account type; its button opens a second dialog for the
        // account details.
        ShadowDialog.getLatestDialog().findViewById(R.id.ibtn_alipay_binding).performClick();
        Dialog alipay = ShadowDialog.getLatestDialog();
        ((EditText) alipay.findViewById(R.id.edit_alipay_account)).setText("buyer@example.com");
        ((EditText) alipay.findViewById(R.id.edit_alipay_account_name)).setText("张三");
        alipay.findViewById(R.id.btn_ok).performClick();
        // The withdrawal screen lists exactly one way once the binding is saved.
        waitFor(() -> ((ListView) withdraw.findViewById(R.id.list_fetch_way)).getAdapter().getCount() == 1);
        ((EditText) withdraw.findViewById(R.id.et_fetch_account)).setText("20");
        withdraw.findViewById(R.id.btn_apply_fetch).performClick();
        // Waits for the notice dialog the withdrawal reply opens; dismissing it finishes the
        // screen.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_has_known) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_has_known).performClick();
        assertTrue(withdraw.isFinishing());
        // the purse takes the withdrawal screen's result: its outgo list shows the withdrawal
        shadowOf(purse).receiveResult(withdraw.getIntent(), shadowOf(withdraw).getResultCode(), null);
        // The purse's outgo list then holds one group, the withdrawal just made.
        waitFor(() -> ((ExpandableListView) purse.findViewById(R.id.lv_purse_profit_info)).getExpandableListAdapter().getGroupCount() == 1);

        UserSteps.tap(main, "我的钱包");
        WalletActivity wallet = UserSteps.next(main, WalletActivity.class);
        // 88.50 less the 20 withdrawn gives 68.50.
        waitFor(() -> "¥68.50".equals(text(wallet, R.id.tv_money)));
        assertEquals(1, ((RecyclerView) wallet.findViewById(R.id.rv_wallet)).getAdapter().getItemCount());
        wallet.findViewById(R.id.btn_chongzhi).performClick();
        UrlWebViewActivity page = UserSteps.next(wallet, UrlWebViewActivity.class);
        // The recharge button opens the web page whose "url" extra ends with the recharge path.
        assertTrue(page.getIntent().getStringExtra("url").endsWith("/web/prechange/with_money/"));
    }
}
