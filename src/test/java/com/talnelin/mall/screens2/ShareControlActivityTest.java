/*
 * Shares from a bare Activity through the static ShareControlActivity.share, reads the intent it
 * started and builds the panel from that intent. The first test logs in through LoginMainActivity
 * with the seeded account. It clicks copy until the clipboard holds the link tagged with a numeric
 * share_id, then expects the poster screen to receive the same share_id. The second test taps the
 * WeChat button without logging in and expects a toast and no pending WeChat share.
 */
package com.talnelin.mall.screens2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnelin.mall.LoginMainActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.ShareControlActivity;
import com.talnelin.mall.ShareHaiBaoActivity;
import com.talnelin.mall.jobs.JobSupport;
import com.talnelin.mall.server.MallStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A goods page shares through ShareControlActivity.share(...): the panel opens with the page's data, tags the
 * links with the share_id the server hands out to a logged-in user, and only a WeChat share that went through is
 * left for the page's coin reward.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareControlActivityTest extends JobSupport {

    private static ShareControlActivity openPanel() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before share, this type and id are what the poster intent later carries as "type"
        // and "id".
        ShareControlActivity.setHaiBaoShareContent("product", "11");
        ShareControlActivity.share("goods", null, page, "http://127.0.0.1:1/goods/11", "http://127.0.0.1:1/goods/11?f=wx",
                "凉席", "夏天用", null, true, null, "11", true, "11", "凉席", "goods");
        Intent panel = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareControlActivity.class.getName(), panel.getComponent().getClassName());
        return Robolectric.buildActivity(ShareControlActivity.class, panel).setup().get();
    }

    @Test
    public void copiesTheLinkTaggedWithTheShareIdAndOpensThePosterWithIt() {
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneView)).setText(MallStore.SEED_MOBILE);
        ((EditText) login.findViewById(R.id.passwordView)).setText(MallStore.SEED_PASSWORD);
        login.findViewById(R.id.loginButton).performClick();
        // LoginMainActivity finishes once login succeeds, so later server requests are made as the
        // seeded user.
        waitFor(login::isFinishing);

        ShareControlActivity panel = openPanel();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.share_tuwen).getVisibility());
        ClipboardManager clip = (ClipboardManager) panel.getSystemService(Context.CLIPBOARD_SERVICE);
        String[] copied = new String[1];
        // The share_id arrives asynchronously, so the copy click is repeated inside the wait until
        // the copied text matches the tagged pattern.
        waitFor(() -> {
            panel.findViewById(R.id.share_copy).performClick();
            copied[0] = String.valueOf(clip.getPrimaryClip().getItemAt(0).getText());
            return copied[0].matches("http://127\\.0\\.0\\.1:1/goods/11\\?share_id=\\d+");
        });
        panel.findViewById(R.id.share_haibao).performClick();
        Intent poster = shadowOf(panel).getNextStartedActivity();
        assertEquals(ShareHaiBaoActivity.class.getName(), poster.getComponent().getClassName());
        // The share_id is everything after the only '=': "...?share_id=42" gives "42".
        assertEquals(copied[0].substring(copied[0].indexOf('=') + 1), poster.getStringExtra("share_id"));
        assertEquals("11", poster.getStringExtra("id"));
        assertEquals("product", poster.getStringExtra("type"));
    }

    @Test
    public void aFailedWeixinShareLeavesNoCoinRewardPending() {
        ShareControlActivity panel = openPanel();
        panel.findViewById(R.id.share_weixin).performClick();
        // The tap ends in a toast, and only after it appears is the WeChat share flag checked.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(ShareControlActivity.isWeixinShare());
        View toast = ShadowToast.getLatestToast().getView();
        // The toast uses its own view, so its text is read from the text_content view inside it.
        assertEquals("分享失败", ((TextView) toast.findViewById(R.id.text_content)).getText().toString());
    }
}
