/*
 * Opens 意见反馈 from the mine tab, types a text and commits it. The screen must finish, and the
 * server's first stored feedback entry must hold that text with channel "Android".
 */
package com.talnelin.mall.jobs;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.talnelin.mall.FeedbackActivity;
import com.talnelin.mall.MainActivity;
import com.talnelin.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class Job30FeedbackTest extends JobSupport {

    @Test
    public void theFeedbackMenuSendsTheTextToTheServer() {
        UserSteps.logIn();
        MainActivity main = UserSteps.mineTab();
        UserSteps.tap(main, "意见反馈");
        FeedbackActivity feedback = UserSteps.next(main, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.edit_feedback)).setText("希望增加夜间模式");
        // The commit button is found by the label in its string resource.
        UserSteps.tap(feedback, feedback.getString(R.string.act_commit));
        // The screen finishing marks that the server's reply has come back.
        waitFor(feedback::isFinishing);

        // This class has one test, so the first entry in the store is the one it just sent.
        Map<String, Object> sent = server.getStore().feedback.get(0);
        assertEquals("希望增加夜间模式", sent.get("content"));
        // The channel is added by the app; the test never types it.
        assertEquals("Android", sent.get("channel"));
    }
}
