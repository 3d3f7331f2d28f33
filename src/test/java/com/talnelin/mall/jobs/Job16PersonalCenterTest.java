/*
 * Checks the mine tab for a logged-in user and for a guest. A logged-in user sees the server's
 * name and total profit and can open the settings. A guest's avatar tap opens the profile screen,
 * which closes itself and starts the login.
 */
package com.talnelin.mall.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnelin.mall.LoginMainActivity;
import com.talnelin.mall.MainActivity;
import com.talnelin.mall.PersonalInfoActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Job16PersonalCenterTest extends JobSupport {

    @Test
    public void theMineTabShowsTheServersUserAndMenuAndOpensTheSettings() {
        UserSteps.logIn();
        MainActivity main = UserSteps.mineTab();
        assertEquals("测试用户", text(main, R.id.tv_personal_name));
        // The total profit is shown as the server sends it, "88.50".
        assertEquals("88.50", text(main, R.id.user_all_profit));

        main.findViewById(R.id.setting_icon).performClick();
        UserSteps.next(main, SettingActivity.class);
    }

    @Test
    public void aGuestsAvatarTapOpensTheLogin() {
        MainActivity main = UserSteps.mineTab();
        assertEquals("未登录", text(main, R.id.tv_personal_name));
        main.findViewById(R.id.img_personal_icon).performClick();
        PersonalInfoActivity info = UserSteps.next(main, PersonalInfoActivity.class);
        // For a guest the profile screen finishes at once; the login it started is then followed
        // from it.
        assertTrue(info.isFinishing());
        UserSteps.next(info, LoginMainActivity.class);
    }
}
