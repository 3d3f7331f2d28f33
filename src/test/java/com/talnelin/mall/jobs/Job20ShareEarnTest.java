/*
 * Checks that the share-earn campaign list opened from a home card leads to the campaign page.
 * That page's URL must carry the spm parameter, and it must show the coins per share that the
 * server sends.
 */
package com.talnelin.mall.jobs;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.talnelin.mall.MainActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.ShareEaringActivity;
import com.talnelin.mall.ShareEarningWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class Job20ShareEarnTest extends JobSupport {

    @Test
    public void aCampaignFromTheHomeCardsListOpensWithTheCoinsPerShareFromTheServer() {
        UserSteps.logIn();
        MainActivity main = UserSteps.tapHomeCard(R.id.image1View);
        ShareEaringActivity list = UserSteps.next(main, ShareEaringActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.lv_share_earn);
        // The tap below finds its target by text, so the campaign rows must be on screen first.
        waitFor(() -> rows.getChildCount() > 0);
        UserSteps.tap(list, "分享赚益币");
        ShareEarningWebViewActivity page = UserSteps.next(list, ShareEarningWebViewActivity.class);
        assertTrue(page.getIntent().getStringExtra("shopUrl").contains("/web/help/earnMember?spm=17.1.1"));
        // The count text arrives with a later server reply, so the test waits for it rather than
        // reading it at once.
        waitFor(() -> "每次分享可得5分享币".equals(text(page, R.id.share_count)));
    }
}
