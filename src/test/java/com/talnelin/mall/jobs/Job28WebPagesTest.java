/*
 * Runs under Robolectric and starts from a logged-in mine tab. It opens the in-app web page and
 * checks what that page loads and where its navigation leads. ShadowWebView records the last URL
 * and the extra headers it was given, and the assertions read them from there. Link taps are
 * simulated by calling the WebViewClient directly, and the script bridge by calling the object
 * registered under "kr121".
 */
package com.talnelin.mall.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.talnelin.mall.FeedbackActivity;
import com.talnelin.mall.MainActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.UrlWebViewActivity;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.webview.BaseJavascriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class Job28WebPagesTest extends JobSupport {

    @Test
    public void aMallPageLoadsWithTheTokenAndItsLinksAndScriptsOpenNativeScreens() {
        UserSteps.logIn();
        MainActivity main = UserSteps.mineTab();
        main.findViewById(R.id.user_children_view).performClick();
        UrlWebViewActivity page = UserSteps.next(main, UrlWebViewActivity.class);
        WebView web = (WebView) page.findViewById(R.id.shop_webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(server.base() + "/web/help/earnMember", shadow.getLastLoadedUrl());
        assertEquals(SPHelper.getAccess_token(), shadow.getLastAdditionalHttpHeaders().get("access-token"));

        // Calling shouldOverrideUrlLoading stands in for a tap on a link. A plain help path must
        // load in the same WebView, so the last loaded URL changes to it.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, server.base() + "/web/help/agreement");
        assertEquals(server.base() + "/web/help/agreement", shadow.getLastLoadedUrl());
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, server.base() + "/web/feedback");
        UserSteps.next(page, FeedbackActivity.class);

        ((BaseJavascriptInterface) shadow.getJavascriptInterface("kr121")).onJsCall("jumpTo", "{\"target\":\"index\"}");
        // A jumpTo call targeting "index" must reopen MainActivity with an index extra of 0. The
        // -1 default makes a missing extra fail the check.
        assertEquals(0, UserSteps.next(page, MainActivity.class).getIntent().getIntExtra("index", -1));
    }
}
