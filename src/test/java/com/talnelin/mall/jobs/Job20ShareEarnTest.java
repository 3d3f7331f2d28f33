package com.talnelin.mall.jobs;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.talnelin.mall.R;
import com.talnelin.mall.ShareEaringActivity;
import com.talnelin.mall.ShareEarningWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Job20ShareEarnTest extends JobSupport {

    @Test
    public void aCampaignFromTheListOpensWithTheCoinsPerShareFromTheServer() {
        JobsB.logIn();
        ShareEaringActivity list = Robolectric.buildActivity(ShareEaringActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.lv_share_earn);
        waitFor(() -> rows.getChildCount() > 0);
        JobsB.tap(list, "分享赚益币");
        ShareEarningWebViewActivity page = JobsB.next(list, ShareEarningWebViewActivity.class);
        assertTrue(page.getIntent().getStringExtra("shopUrl").contains("/web/help/earnMember?spm=17.1.1"));
        waitFor(() -> "每次分享可得5分享币".equals(JobsB.text(page, R.id.share_count)));
    }
}
