package com.talnelin.mall.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.talnelin.mall.MainActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.UrlWebViewActivity;
import com.talnelin.mall.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class Job17WalletTest extends JobSupport {

    @Test
    public void theWalletMenuShowsTheBalanceAndOpensTheRechargePage() {
        JobsB.logIn();
        MainActivity main = JobsB.mineTab();
        JobsB.tap(main, "我的钱包");
        WalletActivity wallet = JobsB.next(main, WalletActivity.class);
        waitFor(() -> "¥88.50".equals(JobsB.text(wallet, R.id.tv_money)));
        assertEquals(server.getStore().user(JobsB.MOBILE).precharges.size(),
                ((RecyclerView) wallet.findViewById(R.id.rv_wallet)).getAdapter().getItemCount());

        wallet.findViewById(R.id.btn_chongzhi).performClick();
        UrlWebViewActivity page = JobsB.next(wallet, UrlWebViewActivity.class);
        assertTrue(page.getIntent().getStringExtra("url").endsWith("/web/prechange/with_money/"));
    }
}
