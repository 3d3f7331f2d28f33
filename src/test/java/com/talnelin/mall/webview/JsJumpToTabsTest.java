/*
 * Opens CommonWebViewActivity and takes the JavaScript interface registered under the name kr121
 * from the shadow WebView. It calls onJsCall with "jumpTo" and a JSON target, as page script
 * would. Each call builds a fresh activity, so its queue of started intents holds only the
 * MainActivity intent from that jump. The helper returns that intent's index extra.
 */
package com.talnelin.mall.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.talnelin.mall.CommonWebViewActivity;
import com.talnelin.mall.MainActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.constant.ApiDefine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 页面脚本 jumpTo 的 shoppingcart / user 打开 MainActivity 的购物车（3）和我的（4）标签，与 UrlJumpUtils 的 /cart、/mine_center 一致。
 */
@RunWith(RobolectricTestRunner.class)
public class JsJumpToTabsTest {

    /**
     * Returns the index extra, or -1 when it is absent, so a missing extra fails the assertion
     * instead of matching a tab.
     */
    private int jumpTo(String target) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class);
        intent.putExtra("web_url", ApiDefine.WEB_URL_BASE + "/help");
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.shop_webview);
        ((BaseJavascriptInterface) shadowOf(webView).getJavascriptInterface("kr121"))
                .onJsCall("jumpTo", "{\"target\":\"" + target + "\"}");
        // The intent is read right after the call with no looper idling, so the jump must start
        // the activity synchronously.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return started.getIntExtra("index", -1);
    }

    @Test
    public void cartAndUserTargetsOpenTheCartAndMineTabs() {
        assertEquals(3, jumpTo("shoppingcart"));
        assertEquals(4, jumpTo("user"));
    }
}
