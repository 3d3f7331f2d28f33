/*
 * Receives Weibo share results as success, cancel or failure callbacks, and ignores all three.
 */
package com.talnelin.mall;

import android.app.Activity;

import com.sina.weibo.sdk.share.WbShareCallback;

public class WBShareActivity extends Activity implements WbShareCallback {

    @Override
    public void onWbShareSuccess() {

    }

    @Override
    public void onWbShareCancel() {

    }

    @Override
    public void onWbShareFail() {

    }
}
