/*
 * Receives WeChat SDK callbacks and forwards them to the handler held by the shared WXPayHandler
 * instance. Each new start or new intent refetches that handler, then passes the intent to the SDK
 * API, whose onReq or onResp callback posts a message and closes the activity.
 */
package com.talnelin.mall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.talnelin.mall.utils.LogUtils;

public abstract class WXPayCallbackActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = WXPayCallbackActivity.class.getSimpleName();
	protected Handler wxHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is fetched first so an onReq or onResp call made while the intent is handled
		// can find it.
		initHandler();
		handleIntent();
	}

	private void handleIntent() {
		IWXAPI api = WXPayHandler.getInstance().getWXApi();
		if (api != null) {
			api.handleIntent(getIntent(), this);
		} else {
			LogUtils.e(TAG, "WXApi is null");
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent in handleIntent return this new intent.
		setIntent(intent);
		initHandler();
		handleIntent();
	}

	@Override
	public void onReq(BaseReq req) {
		if (wxHandler != null) {
			Message message = wxHandler.obtainMessage();
			// A request is posted as what 101 and a response as 100; the activity finishes whether
			// or not a handler is set.
			message.what = 101;
			message.obj = req;
			wxHandler.sendMessage(message);
		}
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (wxHandler != null) {
			Message message = wxHandler.obtainMessage();
			message.what = 100;
			message.obj = resp;
			wxHandler.sendMessage(message);
		}
		finish();
	}

	protected void initHandler() {
		wxHandler = WXPayHandler.getInstance().getHandler();
	}

}
