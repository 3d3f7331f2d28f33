/*
 * Web page screen built on BaseWebViewActivity. It loads the "url" extra under a fixed title,
 * switches to the page's own title when loading finishes, and on back walks the web history before
 * closing with the footer_disappear animation.
 */
package com.talnelin.mall;

import android.os.Bundle;

/**
 * 益币说明等网页：加载 "url"，自底部弹出，返回时向下退出
 */
public class ZhuanWebViewActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview);
        setTitle(getResources().getString(R.string.s2_zhuan_title));
        loadUrl(getIntent().getStringExtra("url"), null);
    }

    @Override
    public void onPagerFinishedOpt() {
        // 网页有标题时用网页标题
        if (webView != null && webView.getTitle() != null && webView.getTitle().length() > 0) {
            setTitle(webView.getTitle());
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous web page first; the screen closes only when there is no
        // history left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        finish();
        overridePendingTransition(0, R.anim.footer_disappear);
    }
}
