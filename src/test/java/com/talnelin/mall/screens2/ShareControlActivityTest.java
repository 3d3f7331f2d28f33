package com.talnelin.mall.screens2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.ShareControlActivity;
import com.talnelin.mall.ShareHaiBaoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A goods page shares through ShareControlActivity.share(...): the panel opens with the page's data, tags the
 * links with the share_id the server hands out, and only a WeChat share that went through is left for the
 * page's coin reward.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareControlActivityTest {
    private FakeApi api;

    @Before
    public void setUp() throws Exception {
        api = new FakeApi();
        api.replies.put("/api/v3/share_id", "{\"ret\":0,\"data\":{\"share_id\":\"s9\"}}");
    }

    @After
    public void tearDown() {
        api.close();
    }

    private static ShareControlActivity openPanel() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ShareControlActivity.setHaiBaoShareContent("product", "11");
        ShareControlActivity.share("goods", null, page, "http://127.0.0.1:1/goods/11", "http://127.0.0.1:1/goods/11?f=wx",
                "凉席", "夏天用", null, true, null, "11", true, "11", "凉席", "goods");
        Intent panel = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareControlActivity.class.getName(), panel.getComponent().getClassName());
        return Robolectric.buildActivity(ShareControlActivity.class, panel).setup().get();
    }

    @Test
    public void copiesTheLinkTaggedWithTheShareIdAndOpensThePosterWithIt() {
        ShareControlActivity panel = openPanel();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.share_tuwen).getVisibility());
        ClipboardManager clip = (ClipboardManager) panel.getSystemService(Context.CLIPBOARD_SERVICE);
        Wait.until(() -> {
            panel.findViewById(R.id.share_copy).performClick();
            return "http://127.0.0.1:1/goods/11?share_id=s9".equals(String.valueOf(clip.getPrimaryClip().getItemAt(0).getText()));
        });

        ShareControlActivity again = openPanel();
        Intent[] started = new Intent[1];
        Wait.until(() -> {
            again.findViewById(R.id.share_haibao).performClick();
            started[0] = shadowOf(again).getNextStartedActivity();
            return started[0] != null && "s9".equals(started[0].getStringExtra("share_id"));
        });
        Intent poster = started[0];
        assertEquals(ShareHaiBaoActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals("11", poster.getStringExtra("id"));
        assertEquals("product", poster.getStringExtra("type"));
    }

    @Test
    public void aFailedWeixinShareLeavesNoCoinRewardPending() {
        ShareControlActivity panel = openPanel();
        panel.findViewById(R.id.share_weixin).performClick();
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        assertFalse(ShareControlActivity.isWeixinShare());
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("分享失败", ((TextView) toast.findViewById(R.id.text_content)).getText().toString());
    }
}
