/*
 * Handles taps on push notifications by reading only the "url" extra and either routing it through
 * UrlJumpUtils with the push referrer or opening the message center.
 */
package com.talnelin.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnelin.mall.utils.UrlJumpUtils;

/**
 * 点推送通知时收到（GeTuiPushReceiver 的 PendingIntent，extras：title、url、url_type、message_id）：
 * 有链接就按链接打开对应页面，没有链接打开消息中心。
 */
public class NotificationReceiver extends BroadcastReceiver {

    /**
     * 推送打开的页面的来源地址（统计用）
     */
    static final String PUSH_REFERER = "push";

    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            try {
                UrlJumpUtils.urlJump(PUSH_REFERER, context, url);
            } catch (ClassCastException e) {
                // 个别分支在页面打开后把 context 当 Activity 设切换动画；这里的 context 不是 Activity，页面已打开
            }
        } else {
            Intent messageIntent = new Intent(context, MessageCenterActivity.class);
            // Needed because the context here is not an activity, so the new screen has to start
            // in a task of its own.
            messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(messageIntent);
        }
    }
}
