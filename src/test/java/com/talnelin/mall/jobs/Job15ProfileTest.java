/*
 * Logs in, opens the profile from the mine tab's avatar and changes the nickname on the modify
 * screen, then checks that the server store holds it. The profile takes the modify screen's result
 * only when it is fed back by hand, so the request intent is peeked before UserSteps.next consumes
 * it.
 */
package com.talnelin.mall.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.talnelin.mall.MainActivity;
import com.talnelin.mall.PersonalInfoActivity;
import com.talnelin.mall.PersonalModifyNameActivity;
import com.talnelin.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class Job15ProfileTest extends JobSupport {

    @Test
    public void theAvatarOpensTheProfileWhereANewNicknameIsSavedOnTheServer() {
        UserSteps.logIn();
        MainActivity main = UserSteps.mineTab();
        main.findViewById(R.id.img_personal_icon).performClick();
        PersonalInfoActivity info = UserSteps.next(main, PersonalInfoActivity.class);
        waitFor(() -> "测试用户".equals(text(info, R.id.personal_nickname)));

        info.findViewById(R.id.personal_nickname_layout).performClick();
        // Peeked, not taken, so UserSteps.next still finds the start, and the request can be
        // matched when the result is fed back.
        android.content.Intent sent = shadowOf(info).peekNextStartedActivityForResult().intent;
        PersonalModifyNameActivity modify = UserSteps.next(info, PersonalModifyNameActivity.class);
        ((EditText) modify.findViewById(R.id.edit_user_name)).setText("小明");
        modify.findViewById(R.id.btn_save).performClick();
        waitFor(modify::isFinishing);
        // The save has reached the server once the modify screen finishes.
        assertEquals("小明", server.getStore().user(UserSteps.MOBILE).nickname);

        // Returns the modify screen's result code and intent to the profile, which then shows the
        // new name without a reload.
        shadowOf(info).receiveResult(sent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("小明", text(info, R.id.personal_nickname));
    }
}
