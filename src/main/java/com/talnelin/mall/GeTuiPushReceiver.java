/*
 * Handles push broadcasts according to their "action" extra. Action 10001 carries a payload, which
 * is acknowledged to the push SDK and parsed as JSON. When the payload has a message id and a URL
 * type, it is shown as a notification whose tap is delivered to NotificationReceiver. The parsed
 * values sit in instance fields between parsing and building the notification, and the message id
 * is saved through SPHelper. Action 10002 reads the client id without using it; all other actions
 * are ignored.
 */
package com.talnelin.mall;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GeTuiPushReceiver extends BroadcastReceiver {

    /**
     * These fields are set from the payload JSON and read back later in the same onReceive call.
     */
    private String title;
    private String content;
    private Context context;
    private String url;
    private int id;
    private String url_type;
    private String message_id;
    private NotificationManager updateNotificationManager;;
    private Notification updateNotification;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Bundle bundle = intent.getExtras();
        LogUtils.e("GetuiSdkDemo", "--- onReceive() action=" + bundle.getInt("action"));
        switch (bundle.getInt("action")) {
            case 10001:  // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                IncidentRecordUtils.recordIncidentNew(context,"2", "999.999.2");

                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    // new String(byte[]) decodes with the platform default charset, which is UTF-8
                    // on Android.
                    String data = new String(payload);
                    Log.d("GetuiSdkDemo", "Got Payload:"+data);           //获取推送数据
                    try {
                        // getString and getInt throw at the first missing key, so the fields after
                        // it are not set from this message. For example, a payload without
                        // "urlType" leaves both url_type and message_id unset.
                        JSONObject jsonObject = new JSONObject(data);
                        title = jsonObject.getString("title");
                        content = jsonObject.getString("content");
                        url = jsonObject.getString("url");
                        id = jsonObject.getInt("id");
                        url_type = jsonObject.getString("urlType");
                        message_id = jsonObject.getString("mid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Any url containing "client" gets a fixed customer-service title in place of
                    // the payload title.
                    if (url != null && url.contains("client")) {
                        title = "示例商城官方客服";
                    }
                    // A notification appears only when both mid and urlType are non-empty.
                    if(!TextUtils.isEmpty(message_id) && !TextUtils.isEmpty(url_type)){
                        Intent intent1 = new Intent(context,NotificationReceiver.class);
                        intent1.putExtra("title", title);
                        intent1.putExtra("url", url);
                        intent1.putExtra("url_type", url_type);
                        intent1.putExtra("message_id", message_id);
                        LogUtils.d("message_id d:", message_id);
                        SPHelper.setMid(message_id);
                        // mid is parsed as an int and used as both the PendingIntent request code
                        // and the notification id. Each message id therefore gets its own
                        // notification and click intent, while a repeated id replaces the earlier
                        // one. A non-numeric mid throws NumberFormatException here.
                        PendingIntent contentIntent = PendingIntent.getBroadcast(context, Integer.parseInt(message_id), intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                        mBuilder.setSmallIcon(R.drawable.push_icon)        //设置通知图标
                                .setContentTitle(title)                 //设置通知标题
                                .setTicker(content)                   //通知首次出现在通知栏时的提示文字
                                .setContentText(content)                    //介绍内容
                                .setContentIntent(contentIntent);
                        // The notification is removed from the shade when tapped.
                        mBuilder.setAutoCancel(true);
                        // Vibration pattern: wait 0 ms, vibrate 100 ms, pause 200 ms, vibrate 300
                        // ms.
                        long[] vir = {0, 100, 200, 300};
                        mBuilder.setVibrate(vir);
                        LogUtils.e("repeat", "showNotification-----");
                        //---get the Notification manager---
                        NotificationManager mNotificationManager =
                                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        //---builds a notification---
                        Notification notification = mBuilder.build();
                        //---show the notification with the specified ID---
                        mNotificationManager.notify(Integer.parseInt(message_id), notification);
                        IncidentRecordUtils.recordIncidentNew(context,"2", "999.999.3");
                    }
                }
                break;
            case 10002:  // 获取ClientID(CID)
                bundle.getString("clientid");
                break;

            default:
                break;
        }

    }
}
