/*
 * Feeds JSON payloads to the push receiver as broadcasts and reads what the NotificationManager
 * shadow recorded. push wraps the payload as UTF-8 bytes with action 10001, and settle lets the
 * receiver run. posted looks a notification up by id. The cases show that the message's mid
 * becomes the notification id and is stored through SPHelper, that urlType "2" replaces the title,
 * and that a payload missing mid or urlType posts nothing.
 */
package com.talnelin.mall.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talnelin.mall.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** GeTui's pass-through messages, broadcast with the action the manifest gives GeTuiPushReceiver. */
@RunWith(RobolectricTestRunner.class)
public class GeTuiPushReceiverTest extends ActivitiesTestSupport {

    private static void push(String json) {
        Intent intent = new Intent("com.igexin.sdk.action.GETUI_APPID")
                .putExtra("action", 10001)
                .putExtra("payload", json.getBytes(StandardCharsets.UTF_8))
                .putExtra("taskid", "t1").putExtra("messageid", "m1");
        // Sent through the application so the manifest-registered receiver picks it up; settle
        // then lets it finish.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        settle();
    }

    private static Notification posted(int id) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when nothing was posted under that id, which the drop check at the end
        // relies on.
        return shadowOf(nm).getNotification(id);
    }

    @Test
    public void aMessageBecomesANotificationUnderItsMessageId() {
        // mid is a JSON string, "42", yet it comes back as notification id 42.
        push("{\"title\":\"新品上架\",\"content\":\"快来看看\",\"url\":\"http://127.0.0.1:18121/web/goods/1\","
                + "\"id\":1,\"urlType\":\"1\",\"mid\":\"42\"}");
        Notification n = posted(42);
        assertNotNull(n);
        assertEquals("新品上架", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("快来看看", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("42", SPHelper.getMid());
    }

    @Test
    public void aCustomerServiceMessageIsTitledAsTheServiceAndOneWithoutIdsIsDropped() {
        push("{\"title\":\"x\",\"content\":\"您有新消息\",\"url\":\"http://127.0.0.1:18121/chat/client/1\","
                + "\"id\":2,\"urlType\":\"2\",\"mid\":\"43\"}");
        // The payload's own title "x" is not used when urlType is "2".
        assertEquals("示例商城官方客服", posted(43).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        push("{\"title\":\"y\",\"content\":\"z\",\"url\":\"u\",\"id\":3,\"urlType\":\"1\"}");   // no mid
        push("{\"title\":\"y\",\"content\":\"z\",\"url\":\"u\",\"id\":3,\"mid\":\"44\"}");      // no urlType
        // Only the second dropped payload can be checked by id; the first has no mid, so there is
        // no id to look up.
        assertNull(posted(44));
    }
}
