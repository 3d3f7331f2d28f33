/*
 * Opens the rush-order confirmation page under ApiDefine.WEB_URL_BASE in the common web view,
 * using the intent's "title" extra as the screen title; it does nothing extra when the page
 * finishes loading.
 */
package com.talnelin.mall;

import android.os.Bundle;

import com.talnelin.mall.constant.ApiDefine;

public class PromotionOrderWebViewActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_webview);
        init();
    }



    @Override
    public void onPagerFinishedOpt() {
    }

    private void init(){

        String shopUrl = ApiDefine.WEB_URL_BASE+"/order/confirm_rush";
        String siteName = getIntent().getExtras().getString("title");
        getIntent().getExtras().getString("goods_id");
        getIntent().getExtras().getString("pro_id");
        getIntent().getExtras().getString("source");
        setTitle(siteName);
        loadUrl(shopUrl, null);
    }
}
