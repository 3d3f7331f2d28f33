/*
 * Holds two lazily built, process-wide objects behind one synchronized singleton: an IWXAPI
 * created with the application instance and a Handler on the main looper. Callers reach both
 * through the getters. The handler acts only on messages whose what is 100 and whose obj is a
 * BaseResp, turning each into a local broadcast; every other message is only logged.
 */
package com.talnelin.mall.wxapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.talnelin.mall.MallApp;
import com.talnelin.mall.utils.LogUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调的中转：WXPayCallbackActivity 用这里的 IWXAPI 解析回调，再把结果发给这里的 Handler；
 * Handler 把支付结果（BaseResp.errCode：0 成功，-1 失败，-2 取消）以本地广播 "WXPayCallBack"
 * 的 status 发出，OrderActivity / BaseJavascriptInterface 收听。
 */
public class WXPayHandler {

    /** 与 OrderActivity 发起支付用的 app id 相同 */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String ACTION_PAY_CALLBACK = "WXPayCallBack";

    /**
     * Created by the first getInstance() call; the method is synchronized, so two threads cannot
     * create two instances.
     */
    private static WXPayHandler instance;

    private IWXAPI wxApi;
    private Handler handler;

    public static synchronized WXPayHandler getInstance() {
        if (instance == null) {
            instance = new WXPayHandler();
        }
        return instance;
    }

    public synchronized IWXAPI getWXApi() {
        // Stays null while MallApp has no instance, and creation is tried again on the next call
        // instead of the null being kept.
        if (wxApi == null && MallApp.getInstance() != null) {
            wxApi = WXAPIFactory.createWXAPI(MallApp.getInstance(), APP_ID);
        }
        return wxApi;
    }

    public synchronized Handler getHandler() {
        if (handler == null) {
            // Bound to the main looper, so messages sent from any thread are handled on the UI
            // thread.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 100 && msg.obj instanceof BaseResp) {
                        Intent intent = new Intent(ACTION_PAY_CALLBACK);
                        // Only errCode is carried in the broadcast, under the key status; the rest
                        // of the BaseResp is dropped.
                        intent.putExtra("status", ((BaseResp) msg.obj).errCode);
                        // LocalBroadcastManager delivers only inside this app's process, to
                        // receivers registered for ACTION_PAY_CALLBACK.
                        LocalBroadcastManager.getInstance(MallApp.getInstance()).sendBroadcast(intent);
                    } else {
                        LogUtils.d("WXPayHandler", "ignored message " + msg.what);
                    }
                }
            };
        }
        return handler;
    }
}
