// Stand-in for Umeng's com.umeng.socialize.weixin.view.WXCallbackActivity (the WeChat entry activity base).
// No WeChat here, so nothing arrives to hand on: it just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
