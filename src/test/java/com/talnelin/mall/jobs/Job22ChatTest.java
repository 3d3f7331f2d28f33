/*
 * Opens the customer chat from the mine tab and sends a message. The list must grow by the sent
 * row and the agent's reply. Then the test lets more than 12 s pass while pumping the main looper,
 * and checks that the row count does not change.
 */
package com.talnelin.mall.jobs;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.talnelin.mall.CustomerChatActivity;
import com.talnelin.mall.MainActivity;
import com.talnelin.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job22ChatTest extends JobSupport {

    @Test
    public void theServiceMenuOpensTheChatWhereAMessageGetsTheAgentsReplyAndStaysOnAfterAWait() {
        UserSteps.logIn();
        MainActivity main = UserSteps.mineTab();
        UserSteps.tap(main, "联系客服");
        CustomerChatActivity chat = UserSteps.next(main, CustomerChatActivity.class);
        RecyclerView rows = (RecyclerView) chat.findViewById(R.id.chat_recyclerview);
        // The chat first loads its history, and the test waits for it so that before counts those
        // rows.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        int before = rows.getAdapter().getItemCount();

        ((EditText) chat.findViewById(R.id.edit_chat)).setText("你好，请问几天发货？");
        chat.findViewById(R.id.btn_send).performClick();
        // At least two new rows are needed: the message that was sent and the agent's answer.
        waitFor(() -> rows.getAdapter().getItemCount() >= before + 2);
        // Screen.unbroken must report exactly 2 for the sent text.
        waitFor(() -> Screen.unbroken(chat.getWindow().getDecorView(), "你好，请问几天发货？") == 2);

        // past the client's 10 s poll timeout, over several of the server's pings: no reconnect shows the history again
        int shown = rows.getAdapter().getItemCount();
        // The 12000 ms window is longer than the 10 s poll that the comment above names, and
        // waitFor(() -> true) idles the main looper once per pass, so queued work keeps running.
        long end = System.currentTimeMillis() + 12000;
        while (System.currentTimeMillis() < end) waitFor(() -> true);
        // If a reconnect reloaded the history, the count would grow past shown.
        assertEquals(shown, rows.getAdapter().getItemCount());
    }
}
