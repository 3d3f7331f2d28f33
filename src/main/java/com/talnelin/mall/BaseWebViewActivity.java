/*
 * Hosts an H5 page in a WebView for subclasses. Overriding setContentView lets it find the
 * layout's shop_webview and webview_progress and configure them as soon as the layout is inflated,
 * so a subclass only calls loadUrl. The client built in setWebViewClient shows the progress bar
 * when a page starts or is loading, hides it and calls onPagerFinishedOpt when the page finishes,
 * and finishes the activity on its close callback. The JS interface, registered as kr121, sends
 * share data to share, parsed page data into webInfoBean, the onWeixinOrder notice to
 * getWeixinOder, and payment outcomes back into loadUrl. onActivityResult forwards results to the
 * interface and the chrome client, and onDestroy detaches and destroys the WebView.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.talnelin.mall.bean.WebInfoBean;
import com.talnelin.mall.utils.ContentUtil;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UmShareUtils;
import com.talnelin.mall.webview.BaseJavascriptInterface;
import com.talnelin.mall.webview.BaseWebChromeClient;
import com.talnelin.mall.webview.BaseWebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * H5 页面的基类：子类 setContentView 之后，布局里的 shop_webview 与 webview_progress
 * 已经配好 BaseWebViewClient、BaseWebChromeClient 和 JS 接口（kr121），再调 loadUrl 即可。
 */
public abstract class BaseWebViewActivity extends BaseAppCompatActivity {

    /**
     * Null when the layout has no shop_webview, and null again after onDestroy; every method here
     * that uses it checks for null first.
     */
    protected WebView webView;
    protected ProgressBar progressBar;
    protected WebSettings webSettings;
    /**
     * Holds the last page data the JS interface passed to onParse, and stays null until the page
     * sends some.
     */
    protected WebInfoBean webInfoBean;
    /**
     * Created by the first share call that gets a non-null bean, then reused.
     */
    protected UmShareUtils umShareUtils;
    /**
     * Kept so that onActivityResult and onDestroy can reach the client, the chrome client and the
     * JS interface; each call to setWebViewClient replaces the client and the interface.
     */
    private BaseWebViewClient baseWebViewClient;
    private BaseWebChromeClient baseWebChromeClient;
    private BaseJavascriptInterface javascriptInterface;

    /**
     * 页面加载完成后子类的处理
     */
    public abstract void onPagerFinishedOpt();

    /**
     * Only this overload is overridden here, so a subclass that passes a View directly skips
     * initWebView.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super so that the findViewById lookups can see the inflated layout.
        initWebView();
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.shop_webview);
        progressBar = (ProgressBar) findViewById(R.id.webview_progress);
        // A layout without shop_webview leaves webView, webSettings and both clients null,
        // although progressBar may still be found.
        if (webView == null) {
            return;
        }
        // A colour of 0 is fully transparent, so the layout shows through until the page paints.
        webView.setBackgroundColor(0);
        webSettings = webView.getSettings();
        // 在默认 UA 后加上 App 版本，H5 据此判断运行在 App 内
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " 121App/" + ContentUtil.getVersionCode());
        // The kr121 interface and the page's own scripts only run with JavaScript on.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSaveFormData(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        CookieManager.getInstance().setAcceptCookie(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Installs the default client with isShareEarn false and an empty page address for the JS
        // interface; a subclass can call setWebViewClient again to replace both. The UA passed
        // here already ends with the App suffix set above.
        setWebViewClient(false, "", webSettings.getUserAgentString());
        // The chrome client gets the progress bar, which is null if the layout has no
        // webview_progress.
        baseWebChromeClient = new BaseWebChromeClient(this, progressBar);
        webView.setWebChromeClient(baseWebChromeClient);
    }

    /**
     * 设置 WebViewClient 与 JS 接口
     *
     * @param isShareEarn 为 true 时页面内链接另开 UrlWebViewActivity
     * @param shopUrl     交给 JS 接口的页面地址
     * @param userAgent   当前 UA
     */
    protected void setWebViewClient(boolean isShareEarn, String shopUrl, String userAgent) {
        if (webView == null) {
            return;
        }
        baseWebViewClient = new BaseWebViewClient(this, isShareEarn, userAgent);
        // The bar is hidden before the subclass hook runs, so onPagerFinishedOpt already sees it
        // gone.
        baseWebViewClient.setOnPageFinishedListener(new BaseWebViewClient.OnPageFinishedListener() {
            @Override
            public void onFinished(String url) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                onPagerFinishedOpt();
            }
        });
        // Both the start and the loading events call showProgress, so the bar reappears on each
        // navigation until the next finish.
        baseWebViewClient.setOnPagerLoadingListener(new BaseWebViewClient.OnPagerLoadingListener() {
            @Override
            public void onStarted(WebView view, String url, Bitmap favicon) {
                showProgress();
            }

            @Override
            public void onLoading(View view) {
                showProgress();
            }
        });
        baseWebViewClient.setCloseCallBack(new BaseWebViewClient.CloseCallBack() {
            @Override
            public void close() {
                finish();
            }
        });
        webView.setWebViewClient(baseWebViewClient);

        javascriptInterface = new BaseJavascriptInterface(this, shopUrl);
        // onShare opens the share panel, onParse only stores the data for subclasses, and
        // onPareDataType does nothing.
        javascriptInterface.setOnParseShareDataListener(new BaseJavascriptInterface.OnParseShareDataListener() {
            @Override
            public void onShare(WebInfoBean pWebInfoBean) {
                share(pWebInfoBean);
            }

            @Override
            public void onParse(WebInfoBean pWebInfoBean) {
                webInfoBean = pWebInfoBean;
            }

            @Override
            public void onPareDataType(Object pWebInfoBean) {
            }

            @Override
            public void onWeixinOrder() {
                getWeixinOder();
            }
        });
        // Success and failure both load the URL the page hands back, through loadUrl, so mall
        // hosts get the access-token header again and an empty URL is ignored.
        javascriptInterface.setOnPaySuccessListener(new BaseJavascriptInterface.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(String url) {
                loadUrl(url, null);
            }

            @Override
            public void onPayFail(String url) {
                loadUrl(url, null);
            }
        });
        // Page scripts reach the interface under the name kr121; calling this method again adds a
        // new interface object under the same name.
        webView.addJavascriptInterface(javascriptInterface, "kr121");
    }

    private void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载页面，商城自己的页面带上 access-token 头
     *
     * @param headers 额外的请求头，可为 null
     */
    protected void loadUrl(String url, Map<String, String> headers) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // A fresh map is built for each load. The token goes in first and the caller's headers are
        // copied over it, so a caller that passes its own access-token key overrides the stored
        // one.
        Map<String, String> header = new HashMap<>();
        // Only URLs that BaseWebViewClient.isMallHost accepts get the token, so other hosts never
        // receive it from this method.
        if (BaseWebViewClient.isMallHost(url)) {
            header.put("access-token", SPHelper.getAccess_token());
        }
        if (headers != null) {
            header.putAll(headers);
        }
        // Shown before the load starts; the page-finish listener hides it again.
        showProgress();
        webView.loadUrl(url, header);
    }

    public void refreshWebView() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * H5 通知处理微信订单；子类接着做授权
     */
    protected void getWeixinOder() {
    }

    /**
     * 打开分享面板分享 H5 给出的数据
     */
    protected void share(WebInfoBean bean) {
        // A null bean opens no panel and creates no UmShareUtils.
        if (bean == null) {
            return;
        }
        if (umShareUtils == null) {
            umShareUtils = new UmShareUtils(this);
        }
        umShareUtils.share(bean.getUrl(), bean.getTitle(), bean.getContent(), bean.getImage(),
                false, null, null, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each receiver is null-checked, because both stay null when no WebView was found.
        if (javascriptInterface != null) {
            javascriptInterface.onActivityResult(requestCode, resultCode, data);
        }
        if (baseWebChromeClient != null) {
            baseWebChromeClient.doResult(requestCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the pending messages of the interface's promotion handler so that none of them
        // run after the page is gone.
        if (javascriptInterface != null) {
            javascriptInterface.getPromotionHandler().removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            // Removes the WebView from its parent before destroy and then clears the field, so
            // later refreshWebView or loadUrl calls do nothing; super.onDestroy runs last.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
