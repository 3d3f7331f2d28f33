/*
 * Opens the home tab's message button and waits for the welcome message to be listed. Tapping it
 * must make the server mark the matching stored message read (status 1) and must open
 * UrlWebViewActivity on the newbie guide URL.
 */
package com.talnelin.mall.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.talnelin.mall.MainActivity;
import com.talnelin.mall.MessageCenterActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.UrlWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Job24MessageCenterTest extends JobSupport {

    @Test
    public void theHomeMessageButtonListsTheMessagesAndATapMarksOneRead() {
        UserSteps.logIn();
        // The extra "index" set to 0 opens MainActivity on its home tab, where btn_msg lives.
        Intent home = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // The button exists only once the home tab has been built, so the test waits for it.
        waitFor(() -> main.findViewById(R.id.btn_msg) != null);
        main.findViewById(R.id.btn_msg).performClick();
        MessageCenterActivity center = UserSteps.next(main, MessageCenterActivity.class);
        waitFor(() -> UserSteps.find(center.getWindow().getDecorView(), "欢迎来到示例商城！") != null);

        UserSteps.tap(center, "欢迎来到示例商城！");
        Map<String, Object> welcome = null;
        // The message is found in the store by its title "欢迎加入", not by the text shown on screen;
        // if none matches, the lambda below throws NullPointerException.
        for (Map<String, Object> m : server.getStore().user(UserSteps.MOBILE).messages) if ("欢迎加入".equals(m.get("title"))) welcome = m;
        // The lambda needs an effectively final variable, so welcome is copied into read.
        Map<String, Object> read = welcome;
        // status turns to 1 only through the server, so this shows the tap sent a read request.
        waitFor(() -> Integer.valueOf(1).equals(read.get("status")));
        UrlWebViewActivity page = UserSteps.next(center, UrlWebViewActivity.class);
        assertEquals(server.base() + "/web/help/newbie_guide", page.getIntent().getStringExtra("url"));
    }
}
