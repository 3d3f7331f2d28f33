/*
 * One Robolectric test that posts two messages carrying the same cancelled response to
 * WXPayHandler's handler, then counts the local broadcasts that follow.
 */
package com.talnelin.mall.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A pay response handed over by WXPayCallbackActivity.onResp (what = 100) reaches the
 * "WXPayCallBack" receivers of OrderActivity / BaseJavascriptInterface with its errCode as status.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayHandlerTest {

    @Test
    public void payResponseIsBroadcastAsStatusAndRequestsAreNot() {
        final List<Integer> statuses = new ArrayList<>();
        // The receiver is registered on the application's LocalBroadcastManager before any message
        // is posted, so no broadcast can be missed.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 99 marks an intent with no status extra, which the later assert would show as 99
                // instead of -2.
                statuses.add(intent.getIntExtra("status", 99));
            }
        }, new IntentFilter("WXPayCallBack"));

        BaseResp cancelled = new BaseResp() {
        };
        // -2 is WeChat's user-cancel code, and the broadcast status must carry it through
        // unchanged.
        cancelled.errCode = -2;
        WXPayHandler.getInstance().getHandler().obtainMessage(100, cancelled).sendToTarget();
        // Message 101 carries the same response but must not produce a broadcast.
        WXPayHandler.getInstance().getHandler().obtainMessage(101, cancelled).sendToTarget();
        // Both messages, and the broadcast that LocalBroadcastManager posts to the main thread,
        // run only when the main looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, statuses.size());
        assertEquals(-2, (int) statuses.get(0));
    }
}
