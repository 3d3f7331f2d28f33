package com.talnelin.mall.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talnelin.mall.LoginMainActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.constant.Constant;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginMainActivityTest extends AccountTestSupport {

    @Test
    public void passwordLoginStoresTheSessionAndReturnsTheLoginResult() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(JumpLoginUtils.jumpLoginForResult(caller, 1000));
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(LoginMainActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1000, started.requestCode);

        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class, started.intent).setup().get();
        fillPasswordForm(login, MOBILE, PASSWORD).findViewById(R.id.loginButton).performClick();
        waitFor(login::isFinishing);

        assertEquals(Constant.RESULT_CODE_LOGIN, shadowOf(login).getResultCode());
        assertTrue(JumpLoginUtils.isLogin());
        assertFalse(SPHelper.getAccess_token().isEmpty());
        assertFalse(SPHelper.getUid().isEmpty());
    }

    @Test
    public void anEmptyPasswordKeepsTheLoginButtonOff() {
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        fillPasswordForm(login, MOBILE, "");
        assertFalse(login.findViewById(R.id.loginButton).isEnabled());
        fillPasswordForm(login, MOBILE, PASSWORD);
        assertTrue(login.findViewById(R.id.loginButton).isEnabled());
        fillPasswordForm(login, "1380013", PASSWORD);    // not 11 digits
        assertFalse(login.findViewById(R.id.loginButton).isEnabled());
        assertFalse(login.isFinishing());
        assertFalse(JumpLoginUtils.isLogin());
    }

    @Test
    public void aWrongPasswordLeavesTheScreenOpenAndLoggedOut() {
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        fillPasswordForm(login, MOBILE, "wrong-password").findViewById(R.id.loginButton).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertFalse(login.isFinishing());
        assertFalse(JumpLoginUtils.isLogin());
    }

    @Test
    public void returningLoggedInFromAnotherScreenClosesWithTheLoginResult() {
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class,
                new Intent().putExtra("finish", true)).setup().get();
        assertTrue(login.isFinishing());
        assertEquals(Constant.RESULT_CODE_LOGIN, shadowOf(login).getResultCode());
    }
}
