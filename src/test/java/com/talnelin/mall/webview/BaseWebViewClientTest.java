/*
 * Two Robolectric tests check the WebViewClient that CommonWebViewActivity installs on its
 * shop_webview. openPage starts the activity on a help page under ApiDefine.WEB_URL_BASE. The
 * tests then call shouldOverrideUrlLoading directly and read ShadowWebView's record of the last
 * load and its headers. They show which links start native screens, which are loaded with the
 * stored access token, and which finish the activity.
 */
package com.talnelin.mall.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnelin.mall.CommonWebViewActivity;
import com.talnelin.mall.GoodsNewActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewClientTest {

    /**
     * setup() runs the activity through its start-up lifecycle, so the first page load has already
     * happened by the time the activity is returned.
     */
    private CommonWebViewActivity openPage(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("title", "帮助");
        return Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void goodsLinkInAPageOpensTheNativeGoodsScreenInsteadOfLoading() {
        // The token saved through SPHelper is the one expected as the access-token header on
        // loads.
        SPHelper.setAccess_token("tok-9");
        String page = ApiDefine.WEB_URL_BASE + "/help";
        CommonWebViewActivity activity = openPage(page);
        WebView webView = (WebView) activity.findViewById(R.id.shop_webview);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals(page, shadowWebView.getLastLoadedUrl());
        assertEquals("tok-9", shadowWebView.getLastAdditionalHttpHeaders().get("access-token"));
        // The user agent must contain " 121App/" with its leading space.
        assertTrue(webView.getSettings().getUserAgentString().contains(" 121App/"));
        WebViewClient client = shadowWebView.getWebViewClient();

        // true means the WebView must not load the link itself; instead a native goods screen is
        // started with the id taken from the path.
        assertTrue(client.shouldOverrideUrlLoading(webView, ApiDefine.WEB_URL_BASE + "/goods/123"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsNewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("123", started.getStringExtra("goods_id"));
        // The last loaded URL is still the help page, which proves the goods link was never
        // loaded.
        assertEquals(page, shadowWebView.getLastLoadedUrl());
    }

    @Test
    public void otherLinkLoadsInThePageWithTheTokenOnlyOnTheMallsHostAndCloseTrueFinishes() {
        SPHelper.setAccess_token("tok-9");
        CommonWebViewActivity activity = openPage(ApiDefine.WEB_URL_BASE + "/help");
        WebView webView = (WebView) activity.findViewById(R.id.shop_webview);
        ShadowWebView shadowWebView = shadowOf(webView);
        WebViewClient client = shadowWebView.getWebViewClient();

        String faq = ApiDefine.WEB_URL_BASE + "/help/faq";
        // A link on the mall's host also returns true, but the client loads it itself and adds the
        // token header.
        assertTrue(client.shouldOverrideUrlLoading(webView, faq));
        assertEquals(faq, shadowWebView.getLastLoadedUrl());
        assertEquals("tok-9", shadowWebView.getLastAdditionalHttpHeaders().get("access-token"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        String other = "http://help.example.org/faq";
        assertTrue(client.shouldOverrideUrlLoading(webView, other));
        assertEquals(other, shadowWebView.getLastLoadedUrl());
        // A link on any other host is loaded without the access-token header, so the token stays
        // on the mall's host.
        assertNull(shadowWebView.getLastAdditionalHttpHeaders().get("access-token"));

        // A close=true query finishes the activity even on a host other than the mall's.
        client.shouldOverrideUrlLoading(webView, "http://help.example.org/done?close=true");
        assertTrue(activity.isFinishing());
    }
}
