/*
 * Sends a push broadcast whose payload points at the customer-chat URL. A notification must then
 * appear under the payload's mid, with a fixed title and the payload's content, and the mid must
 * be saved in SPHelper. Sending the notification's content intent must start CustomerChatActivity
 * with the orgid taken from the URL.
 */
package com.talnelin.mall.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talnelin.mall.CustomerChatActivity;
import com.talnelin.mall.utils.SPHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Job23PushTest extends JobSupport {

    @Test
    public void aPushedServiceMessageIsNotifiedAndItsTapOpensTheChat() throws Exception {
        UserSteps.logIn();
        Application app = RuntimeEnvironment.getApplication();
        // The orgid value 1001 is what the chat screen's orgId extra must carry at the end.
        String url = server.base() + "/web/client?orgid=1001&offiName=kf&site_id=0";
        // mid "321" becomes both the notification's id and the value SPHelper stores.
        String payload = new JSONObject().put("title", "新消息").put("content", "客服回复了您").put("url", url)
                .put("id", 1).put("urlType", "h5").put("mid", "321").toString();
        // setPackage limits the broadcast to the app's own receiver, and the payload travels as
        // UTF-8 bytes.
        app.sendBroadcast(new Intent("com.igexin.sdk.action.GETUI_APPID").setPackage(app.getPackageName())
                .putExtra("action", 10001).putExtra("payload", payload.getBytes("UTF-8")));
        // The receiver runs on the main looper, so idling it delivers the broadcast before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(321);
        // The title checked differs from the payload's "title" field, while the content text is
        // the payload's "content".
        assertEquals("示例商城官方客服", shadowOf(shown).getContentTitle().toString());
        assertEquals("客服回复了您", shadowOf(shown).getContentText().toString());
        assertEquals("321", SPHelper.getMid());

        // Firing the PendingIntent and idling again lets the application's shadow record the chat
        // activity it starts.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomerChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001", opened.getStringExtra("orgId"));
    }
}
