/*
 * Checks SettingActivity's logout button, which is shown only while a session exists. Clicking it
 * ends the session and changes the stored token and uid. logIn comes from AccountTestSupport, and
 * the activity finishing is the signal that logout's work is done.
 */
package com.talnelin.mall.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.view.View;

import com.talnelin.mall.R;
import com.talnelin.mall.SettingActivity;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AccountTestSupport {

    @Test
    public void logoutClearsTheSession() {
        logIn();
        String token = SPHelper.getAccess_token();
        String uid = SPHelper.getUid();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logout = setting.findViewById(R.id.btn_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        waitFor(setting::isFinishing);

        assertFalse(JumpLoginUtils.isLogin());
        // These compare against the old values rather than testing for emptiness, so they hold
        // whether logout empties the values or replaces them.
        assertNotEquals(token, SPHelper.getAccess_token());
        assertNotEquals(uid, SPHelper.getUid());
    }

    @Test
    public void logoutIsHiddenWhenNotLoggedIn() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Without logIn the button must be GONE, not merely INVISIBLE.
        assertEquals(View.GONE, setting.findViewById(R.id.btn_logout).getVisibility());
    }
}
