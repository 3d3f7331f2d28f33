/*
 * Tests FeedbackActivity and PersonalModifyNameActivity with the sample user logged in before each
 * case. A blank entry must show a refusal toast at once, and settle then confirms that no request
 * finished the screen. A filled entry must reach the server, finish the activity and show the
 * success toast.
 */
package com.talnelin.mall.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnelin.mall.FeedbackActivity;
import com.talnelin.mall.PersonalModifyNameActivity;
import com.talnelin.mall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feedback and nickname forms: blank input is refused on the spot, filled input is sent. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFormsTest extends ActivitiesTestSupport {

    @Before
    public void logInTheSampleUser() {
        logIn();
    }

    @Test
    public void feedbackIsSentOnlyWhenWritten() {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // commit is called directly with the feedback field, not through a button click.
        a.commit(a.findViewById(R.id.edit_feedback));
        assertEquals("请输入反馈内容", toast());
        settle();
        assertFalse(a.isFinishing());

        type(a, R.id.edit_feedback, "希望多上新品");
        a.commit(a.findViewById(R.id.edit_feedback));
        waitFor(a::isFinishing);
        assertEquals("反馈提交成功，感谢您的意见", toast());
    }

    @Test
    public void aBlankNicknameIsRefusedAndAFilledOneIsSaved() {
        PersonalModifyNameActivity a = Robolectric.buildActivity(PersonalModifyNameActivity.class).setup().get();
        type(a, R.id.edit_user_name, "   ");
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入你的昵称", toast());
        settle();
        assertFalse(a.isFinishing());
        // The stored nickname is still the original, showing the blank save sent nothing.
        assertEquals("测试用户", server.getStore().user(MOBILE).nickname);

        // Surrounding spaces are trimmed before saving: " 小明 " is stored as "小明".
        type(a, R.id.edit_user_name, " 小明 ");
        a.findViewById(R.id.btn_save).performClick();
        waitFor(a::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("小明", server.getStore().user(MOBILE).nickname);
        // The new name is also returned in the result intent under "username".
        assertTrue(org.robolectric.Shadows.shadowOf(a).getResultIntent().hasExtra("username"));
    }
}
