/*
 * Shows a web page in the common_webview layout: init reads the "web_url" extra from the launching
 * intent and hands it to the base class's loadUrl.
 */
package com.talnelin.mall;

import android.os.Bundle;

public class CommonWebViewActivity extends BaseWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview);
        init();
    }

    @Override
    public void onPagerFinishedOpt() {

    }

    private void init() {
        String web_url = getIntent().getExtras().getString("web_url");
        String title = getIntent().getExtras().getString("title");
        loadUrl(web_url, null);
    }
}
