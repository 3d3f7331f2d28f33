/*
 * Shows the cart page in a WebView and switches to a second WebView for an order page once the
 * page's JavaScript reports a successful payment. init configures the main view through
 * initWebView, which adds the JavaScript bridge and both clients, and onResume posts the cart URL
 * again on every resume. The main WebView's client sends each link through UrlJumpUtils instead of
 * navigating itself, and records finished page URLs in loadHistoryUrls. Both WebViews are detached
 * and destroyed in onDestroy.
 */
package com.talnelin.mall.fragment;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talnelin.mall.R;
import com.talnelin.mall.bean.WebInfoBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.utils.AdapterUtils;
import com.talnelin.mall.utils.ContentUtil;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.webview.BaseJavascriptInterface;
import com.talnelin.mall.webview.BaseWebChromeClient;

import java.util.ArrayList;

public class CartFragment extends BaseFragment {
    private View fragmentView;

    private ProgressBar progressBar;
    private WebView shopWebview;
    private WebView shop_webview_order;
    private String shopUrl;
    private String shopId;
    private String siteName;
    private BaseWebChromeClient baseWebChromeClient;//WebView进度条
    /**
     * Set by the main client's link handler when the WebView's hit test result is null; while it
     * is true, finished pages are not added to loadHistoryUrls.
     */
    private boolean isHitNull = false;
    private boolean isOrderWebShow = false;
    private String source = "";
    /**
     * Finished main-page URLs in load order, with consecutive duplicates dropped.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();

    public static CartFragment getInstance() {
        CartFragment cartFragment = new CartFragment();
        return cartFragment;
    }

    /**
     * Returns null until init has run in onCreateView.
     */
    @Override
    public String getPageUrl() {
        return shopUrl;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated anew on each call, unlike the other fragments here, so init
        // rebuilds and reconfigures both WebView references each time.
        fragmentView = inflater.inflate(R.layout.cart_fragment, container, false);

        RelativeLayout layout = (RelativeLayout) fragmentView.findViewById(R.id.rl_title);
        init();
        // A view inflated with attachToRoot false has no parent, so on this path the else branch
        // records the incident on each view creation.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        } else {
            IncidentRecordUtils.recordIncidentNew(getActivity(), "1", "8");
        }
        return fragmentView;
    }

    @Override
    protected void lazyLoad() {

    }

    private void init() {
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.webview_progress);
        shopWebview = (WebView) fragmentView.findViewById(R.id.shop_webview);
        shop_webview_order = (WebView) fragmentView.findViewById(R.id.shop_webview_order);
        source = "app_usercenter";
        // Set before initWebView so that the JavaScript bridge created in setJavascriptInterface
        // receives the cart URL.
        shopUrl = com.talnelin.mall.constant.ApiDefine.KRAPI_CART;

        // Pads the bottom by the same scaled amount that CateDetailFragment applies to its list.
        int bottomPadding = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 76);
        fragmentView.setPadding(0, fragmentView.getPaddingTop(), 0, bottomPadding);
        initWebView(shopUrl);
    }

    private void initWebView(String shopUrl) {
        shopWebview.setBackgroundColor(0); // 设置背景色
        WebSettings webSettings = shopWebview.getSettings();

        // Appended to the default user agent string rather than replacing it, so the built-in
        // agent stays intact and gains the app marker and the version code.
        String userAgent = " 121App/" + ContentUtil.getVersionCode();
        webSettings.setUserAgentString(webSettings.getUserAgentString() + userAgent);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 指定javascript可以自动打开windows
        webSettings.setAppCacheEnabled(true);// 开启缓存机制
        webSettings.setSaveFormData(false);// 不保存表单数据
        webSettings.setLoadsImagesAutomatically(true); // 选择true，则WEBVIEW就会载入图片
        webSettings.setSupportZoom(false);// 不支持缩放
        webSettings.setSavePassword(false);// 不保存密码
        webSettings.setAllowFileAccess(true);// 设置是否允许WebView使用File协议
        webSettings.setBuiltInZoomControls(false);// 设置不支持缩放
        webSettings.setJavaScriptEnabled(true); // 设置支持使用javascript
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存
        webSettings.setDomStorageEnabled(true);
        // CookieManager is a single process-wide instance, so this setting also covers the order
        // WebView.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);     //接受所有网站的cookie
        // Runs before any page loads, so the kr121 object is present when the first page's scripts
        // start.
        setJavascriptInterface();
        shopWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        shopWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Resends the form data without asking; the default client behaviour would send
                // the don't-resend message instead.
                resend.sendToTarget();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                Log.i("TAG", "url error = =" + failingUrl + " des " + description);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("小店Override", "url = =" + url);
                UrlJumpUtils urlJumpUtils = new UrlJumpUtils();
                // Because this method returns true below, the WebView never navigates by itself
                // for a link; the result of urlJump only decides whether the hit test is checked.
                boolean isJumpDianping = UrlJumpUtils.urlJump(getActivity(), url);
                if (!isJumpDianping) {
                    // A null hit test result marks the navigation so that finished pages are left
                    // out of the history until a later check finds a non-null result.
                    WebView.HitTestResult hit = view.getHitTestResult();
                    if (hit == null) {
                        isHitNull = true;
                    } else {
                        isHitNull = false;
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.e("小店Finished", "url = =" + url);

                // Example: finishing A, A, then B while isHitNull is false leaves the list as [A,
                // B]; finishing A again afterwards appends it and gives [A, B, A].
                if (!isHitNull) {
                    if (loadHistoryUrls.size() == 0) {
                        loadHistoryUrls.add(url);
                    } else {
                        String lastUrl = loadHistoryUrls.get(loadHistoryUrls.size() - 1);
                        //与上一条相同的url不重复记录
                        if (!lastUrl.equals(url)) {
                            loadHistoryUrls.add(url);
                        }
                    }
                }
            }
        });
        setWebChromeClient();
    }

    private void setWebChromeClient() {
        baseWebChromeClient = new BaseWebChromeClient(getActivity(), progressBar);
        shopWebview.setWebChromeClient(baseWebChromeClient);
    }

    protected void setJavascriptInterface() {
        // The bridge receives the activity and the page URL; of its callbacks, only the payment
        // success handler below has any behaviour.
        BaseJavascriptInterface javascriptInterface = new BaseJavascriptInterface(getActivity(), shopUrl);
        javascriptInterface.setOnParseShareDataListener(new BaseJavascriptInterface.OnParseShareDataListener() {
            @Override
            public void onShare(WebInfoBean pWebInfoBean) {

            }

            @Override
            public void onParse(WebInfoBean pWebInfoBean) {

            }

            @Override
            public void onPareDataType(Object object) {

            }

            @Override
            public void onWeixinOrder() {

            }
        });
        javascriptInterface.setOnPaySuccessListener(new BaseJavascriptInterface.OnPaySuccessListener() {

            @Override
            public void onPaySuccess(String url) {
                // Flips the flag, hides the cart view, shows the order view and loads
                // ApiDefine.KRAPI_FAVOURITE into it.
                isOrderWebShow = !isOrderWebShow;
                shopWebview.setVisibility(View.GONE);
                shop_webview_order.setVisibility(View.VISIBLE);
                loadOrderWebview(ApiDefine.KRAPI_FAVOURITE);
            }

            @Override
            public void onPayFail(String url) {

            }
        });
        // Page scripts in the main WebView reach the bridge under the name kr121.
        shopWebview.addJavascriptInterface(javascriptInterface, "kr121");
    }

    private void loadWebView(String url) {
        shopWebview.requestFocus();
        // Sends a POST rather than a GET, through postUrl with no body supplied. onResume calls
        // this, so the cart reloads whenever the fragment resumes.
        shopWebview.postUrl(url, null);
    }

    /**
     * This configures the order WebView and loads the given URL into it; links it follows load
     * inside it.
     */
    private void loadOrderWebview(String shopUrl) {
        shop_webview_order.setBackgroundColor(0); // 设置背景色
        WebSettings webSettings = shop_webview_order.getSettings();

        // The appended marker here is fixed text, unlike the main WebView's, which uses the
        // current version code.
        String userAgent = " 121App/1.0.0";
        webSettings.setUserAgentString(webSettings.getUserAgentString() + userAgent);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 指定javascript可以自动打开windows
        webSettings.setAppCacheEnabled(true);// 开启缓存机制
        webSettings.setSaveFormData(false);// 不保存表单数据
        webSettings.setLoadsImagesAutomatically(true); // 选择true，则WEBVIEW就会载入图片
        webSettings.setSupportZoom(false);// 不支持缩放
        webSettings.setJavaScriptEnabled(true); // 设置支持使用javascript
        webSettings.setSavePassword(false);// 不保存密码
        webSettings.setAllowFileAccess(true);// 设置是否允许WebView使用File协议
        webSettings.setBuiltInZoomControls(false);// 设置不支持缩放
        webSettings.setJavaScriptEnabled(true); // 设置支持使用javascript

        shop_webview_order.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        shop_webview_order.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        shop_webview_order.requestFocus();
        // Each payment success reconfigures this WebView and replaces its current page.
        shop_webview_order.loadUrl(shopUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("TAG", "webview destroy");
        // The fields are null if no view was ever created; destroyWebView skips null.
        destroyWebView(shopWebview);
        destroyWebView(shop_webview_order);
    }

    private void destroyWebView(WebView pWebView) {
        if (pWebView != null) {
            // Removed from its parent before destroy, so the view tree no longer holds a destroyed
            // WebView.
            ViewGroup parent = (ViewGroup) pWebView.getParent();
            if (parent != null) {
                parent.removeView(pWebView);
            }
            pWebView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Rect frame = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int top = frame.top;

            View view = fragmentView.findViewById(R.id.status_view);

        }
        loadWebView(shopUrl);
        // Records the resume incident after the reload has been started.
        IncidentRecordUtils.recordIncidentNew(getActivity(), "4", "13");
    }
}
