/*
 * Robolectric tests drive LoginMainActivity through its views and use server, MOBILE, PASSWORD,
 * fillPasswordForm and waitFor from AccountTestSupport. Each login path (password, spaced number,
 * texted code, register) clicks its button, waits until the activity is finishing, and then checks
 * JumpLoginUtils.isLogin and the stored session. The code-based paths read the code from the
 * server's store through textedCode once the screen says the code was sent. Other tests cover tab
 * switching, when the login button is enabled, a wrong password, and the "finish" extra.
 */
package com.talnelin.mall.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginMainActivityTest extends AccountTestSupport {

    @Test
    public void passwordLoginStoresTheSessionAndReturnsTheLoginResult() {
        // A plain caller activity lets its shadow report the intent and the request code that
        // jumpLoginForResult passed to startActivityForResult.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(JumpLoginUtils.jumpLoginForResult(caller, 1000));
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(LoginMainActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1000, started.requestCode);

        // Built from the very intent the caller started, so any extras JumpLoginUtils put on it
        // reach the screen.
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class, started.intent).setup().get();
        fillPasswordForm(login, MOBILE, PASSWORD).findViewById(R.id.loginButton).performClick();
        // Login completes asynchronously; the activity finishing marks completion, so the
        // assertions follow this wait.
        waitFor(login::isFinishing);

        // RESULT_CODE_LOGIN is what the caller gets back, and both the token and the uid must be
        // stored as non-empty.
        assertEquals(Constant.RESULT_CODE_LOGIN, shadowOf(login).getResultCode());
        assertTrue(JumpLoginUtils.isLogin());
        assertFalse(SPHelper.getAccess_token().isEmpty());
        assertFalse(SPHelper.getUid().isEmpty());
    }

    @Test
    public void aNumberTypedWithSpacesLogsInWithThePassword() {
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        // The number is typed with spaces between its groups, and the login must still finish.
        fillPasswordForm(login, "138 0013 8000", PASSWORD).findViewById(R.id.loginButton).performClick();
        waitFor(login::isFinishing);
        assertTrue(JumpLoginUtils.isLogin());
    }

    @Test
    public void theCodeTabTextsTheTypedNumberAndLogsInWithTheCode() {
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        // The password is left empty before switching tabs; the code is then read from the
        // server's store instead of being typed by hand.
        fillPasswordForm(login, MOBILE, "").findViewById(R.id.tab_login_code).performClick();
        String code = textedCode(login, MOBILE);
        ((EditText) login.findViewById(R.id.codeView)).setText(code);
        login.findViewById(R.id.loginButton).performClick();
        waitFor(login::isFinishing);
        assertEquals(Constant.RESULT_CODE_LOGIN, shadowOf(login).getResultCode());
        assertTrue(JumpLoginUtils.isLogin());
    }

    @Test
    public void theRegisterTabAsksForANumberThenRegistersIt() {
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        login.findViewById(R.id.tab_register).performClick();
        // With no number typed, the register tab shows the phone error toast and the password tab
        // stays selected.
        assertEquals(login.getString(R.string.str_error_phone), ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.tab_login_password).isSelected());

        fillPasswordForm(login, "13911112222", "").findViewById(R.id.tab_register).performClick();
        String code = textedCode(login, "13911112222");
        ((EditText) login.findViewById(R.id.codeView)).setText(code);
        login.findViewById(R.id.registerButton).performClick();
        waitFor(login::isFinishing);
        assertTrue(JumpLoginUtils.isLogin());
        // Registration must also create the user in the server's store.
        assertNotNull(server.getStore().user("13911112222"));
    }

    @Test
    public void leavingTheRegisterTabBeforeItsCodeIsSentKeepsTheScreenWorking() {
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        fillPasswordForm(login, "13911113333", "").findViewById(R.id.tab_register).performClick();
        login.findViewById(R.id.tab_login_password).performClick();
        // Waits until the server has issued the code, then another 500 ms so the reply arrives
        // after the tab was left; the screen must stay on the password tab and a password login
        // must still finish.
        waitFor(() -> server.getStore().codeFor("13911113333") != null);
        long replied = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > replied);
        assertTrue(login.findViewById(R.id.tab_login_password).isSelected());
        fillPasswordForm(login, MOBILE, PASSWORD).findViewById(R.id.loginButton).performClick();
        waitFor(login::isFinishing);
    }

    /** The code the server texted once the tab's fragment says it was sent to that number. */
    private static String textedCode(LoginMainActivity login, String mobile) {
        // The expected text is the sent-code string formatted with the number, so the wait only
        // ends once the screen reports the send for that number.
        String sent = login.getString(R.string.str_login_send_code_to, mobile);
        // The view is looked up on every poll, because the tab's fragment may not have added it
        // yet.
        waitFor(() -> login.findViewById(R.id.sendInfoView) != null
                && sent.equals(((TextView) login.findViewById(R.id.sendInfoView)).getText().toString()));
        return server.getStore().codeFor(mobile);
    }

    @Test
    public void anEmptyPasswordKeepsTheLoginButtonOff() {
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        fillPasswordForm(login, MOBILE, "");
        // The enabled state follows the form: an empty password turns the button off, both fields
        // filled turn it on, and a 7-digit number turns it off again.
        assertFalse(login.findViewById(R.id.loginButton).isEnabled());
        fillPasswordForm(login, MOBILE, PASSWORD);
        assertTrue(login.findViewById(R.id.loginButton).isEnabled());
        fillPasswordForm(login, "1380013", PASSWORD);    // not 11 digits
        assertFalse(login.findViewById(R.id.loginButton).isEnabled());
        // Nothing was clicked, so the screen stays open and nobody is logged in.
        assertFalse(login.isFinishing());
        assertFalse(JumpLoginUtils.isLogin());
    }

    @Test
    public void aWrongPasswordLeavesTheScreenOpenAndLoggedOut() {
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        fillPasswordForm(login, MOBILE, "wrong-password").findViewById(R.id.loginButton).performClick();
        // The toast is the sign that the failed request has come back, so the checks wait for it.
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertFalse(login.isFinishing());
        assertFalse(JumpLoginUtils.isLogin());
    }

    @Test
    public void returningLoggedInFromAnotherScreenClosesWithTheLoginResult() {
        // Started with the boolean extra "finish" set to true, the activity closes during setup
        // and returns RESULT_CODE_LOGIN with no form input.
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class,
                new Intent().putExtra("finish", true)).setup().get();
        assertTrue(login.isFinishing());
        assertEquals(Constant.RESULT_CODE_LOGIN, shadowOf(login).getResultCode());
    }
}
