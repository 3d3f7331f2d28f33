/*
 * Drives two share screens in Robolectric against the test server from JobSupport (server.base(),
 * waitFor). The first test opens ShareActivity with a shop id, name and URL and waits for its list
 * to load. It then registers a fake installed package and clicks a row's share button, checking
 * both the clipboard and the intent that was started. The second test calls the static
 * shareTwoDimensionalCode entry point from a bare Activity and replays the intent it started into
 * ShareTwoDimensionalControlActivity. It checks that a missing image path gives a toast while
 * copying the link still works.
 */
package com.talnelin.mall.screens2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.ShareActivity;
import com.talnelin.mall.ShareTwoDimensionalControlActivity;
import com.talnelin.mall.jobs.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The store share screen lists the store's share material; the QR-code panel shares the saved code image. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest extends JobSupport {

    /**
     * Reads the latest toast through the text_content view of its custom layout. With no toast, or
     * a toast without that view, this throws NullPointerException, so call it only after an action
     * that shows one.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_content)).getText().toString();
    }

    /**
     * Returns the text of the first clipboard item. getPrimaryClip() has nothing before a copy, so
     * this is only valid after an action that copies.
     */
    private static String clip(Context c) {
        return String.valueOf(((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void storeShareListsTheStoresMaterialAndSendsOneToWeixinMoments() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("shopId", "1").putExtra("shopName", "示例数码旗舰店").putExtra("shopUrl", server.base() + "/web/store/1");
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        ListView list = (ListView) a.findViewById(R.id.share_list_view);
        // waitFor polls because the list is filled asynchronously from the server; an immediate
        // check would see an empty adapter.
        waitFor(() -> list.getAdapter().getCount() == 3); // the store's three goods, not the other store's
        assertEquals(View.GONE, a.findViewById(R.id.tv_share_empty).getVisibility());

        // Row 0 is built straight from the adapter with no convert view, so the click below acts
        // on a fresh row.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("示例数码旗舰店", ((TextView) row.findViewById(R.id.tv_shop_name)).getText().toString());
        // The package is installed in the shadow package manager before the click, since the test
        // expects the click to end in that package's activity.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(a.getPackageManager()).installPackage(weixin);
        row.findViewById(R.id.bt_share).performClick();
        assertEquals("蓝牙耳机 " + server.base() + "/web/goods/1", clip(a));
        // the image is fetched and saved first, then goes to WeChat Moments with the text
        Intent[] sent = new Intent[1];
        // The array cell lets the lambda keep the intent it polled. getNextStartedActivity removes
        // the intent from the queue, so a second call would not return it again.
        waitFor(() -> (sent[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", sent[0].getComponent().getClassName());
        assertEquals("蓝牙耳机 " + server.base() + "/web/goods/1", sent[0].getStringExtra("Kdescription"));
        // One stream URI: the single saved image.
        assertEquals(1, sent[0].getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void qrCodePanelCopiesTheShopLinkAndWantsTheSavedImage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The path points to no file, so the panel's image buttons later hit their missing-image
        // case. This static call only starts the panel, so its intent is captured and replayed
        // below to build the panel.
        ShareTwoDimensionalControlActivity.shareTwoDimensionalCode(null, page, "/nonexistent/code.jpg", server.base() + "/web/app_invitation/u1");
        Intent started = shadowOf(page).getNextStartedActivity();
        ShareTwoDimensionalControlActivity panel = Robolectric.buildActivity(ShareTwoDimensionalControlActivity.class, started).setup().get();
        // The poster option is hidden when the panel is reached through this entry point.
        assertEquals(View.GONE, panel.findViewById(R.id.share_haibao).getVisibility());

        panel.findViewById(R.id.share_qq).performClick();
        // A missing image file gives this toast instead of starting a share.
        assertEquals("二维码图片不存在，请重试", toastText());

        panel.findViewById(R.id.share_copy).performClick();
        assertEquals(server.base() + "/web/app_invitation/u1", clip(panel));
    }
}
