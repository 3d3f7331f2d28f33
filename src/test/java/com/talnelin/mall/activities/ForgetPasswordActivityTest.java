/*
 * Covers ForgetPasswordActivity's reset flow: send a texted code, type it with a new password,
 * then complete. Completing opens LoginMainActivity with the "finish" extra and leaves the user
 * logged in. The enable test shows the form's rules: send needs an 11-digit number, and complete
 * also needs a non-empty code and a six-character password. A wrong code reveals the voice-code
 * link, which must check the number before asking the server for anything.
 */
package com.talnelin.mall.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.talnelin.mall.ForgetPasswordActivity;
import com.talnelin.mall.LoginMainActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.utils.JumpLoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest extends ActivitiesTestSupport {

    private ForgetPasswordActivity open(String mobile) {
        // The number arrives through the "mobile" extra; passing null starts the form empty.
        return Robolectric.buildActivity(ForgetPasswordActivity.class,
                new Intent().putExtra("mobile", mobile)).setup().get();
    }

    @Test
    public void aTextedCodeSetsANewPasswordAndLogsIn() {
        ForgetPasswordActivity a = open(MOBILE);
        assertTrue(a.findViewById(R.id.sendCodeView).isEnabled());   // the number came with the intent
        a.findViewById(R.id.sendCodeView).performClick();
        waitFor(() -> text(a, R.id.sendCodeView).endsWith("s"));   // its countdown: this send's code is made

        // The code typed is the one the server stored for this number.
        type(a, R.id.verifyCodeView, server.getStore().codeFor(MOBILE));
        type(a, R.id.passwordView, "654321");
        assertTrue(a.findViewById(R.id.completeView).isEnabled());
        a.findViewById(R.id.completeView).performClick();
        waitFor(a::isFinishing);

        // getNextStartedActivity also removes the intent from the shadow's queue.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("finish", false));
        assertTrue(JumpLoginUtils.isLogin());
    }

    @Test
    public void completeStaysOffUntilNumberCodeAndASixCharacterPasswordAreThere() {
        ForgetPasswordActivity a = open(null);
        View complete = a.findViewById(R.id.completeView);
        assertFalse(a.findViewById(R.id.sendCodeView).isEnabled());
        // Code and password are valid here, so the 10-digit number alone is what keeps both
        // buttons off.
        type(a, R.id.mobileView, "1380013800");           // 10 digits
        type(a, R.id.verifyCodeView, "123456");
        type(a, R.id.passwordView, "654321");
        assertFalse(a.findViewById(R.id.sendCodeView).isEnabled());
        assertFalse(complete.isEnabled());

        type(a, R.id.mobileView, MOBILE);
        assertTrue(a.findViewById(R.id.sendCodeView).isEnabled());
        // Only the number changed, so complete turns on because code and password were already
        // acceptable.
        assertTrue(complete.isEnabled());
        type(a, R.id.passwordView, "65432");               // too short
        assertFalse(complete.isEnabled());
        type(a, R.id.passwordView, "654321");
        type(a, R.id.verifyCodeView, "");
        assertFalse(complete.isEnabled());
    }

    @Test
    public void aWrongCodeOffersTheVoiceCodeWhichRefusesAMalformedNumber() {
        String mobile = MOBILE;
        ForgetPasswordActivity a = open(mobile);
        a.findViewById(R.id.sendCodeView).performClick();
        waitFor(() -> text(a, R.id.sendCodeView).endsWith("s"));
        String texted = server.getStore().codeFor(mobile);

        View voice = a.findViewById(R.id.sendCodeFailView);
        // Picks a code that always differs from the texted one: "000000", or "111111" when
        // "000000" is the texted code.
        type(a, R.id.verifyCodeView, "000000".equals(texted) ? "111111" : "000000");
        type(a, R.id.passwordView, "654321");
        a.findViewById(R.id.completeView).performClick();
        waitFor(() -> voice.getVisibility() == View.VISIBLE);   // ret 1005
        assertEquals("验证码不匹配", toast());
        assertFalse(a.isFinishing());

        // Nine digits.
        type(a, R.id.mobileView, "138001380");
        voice.performClick();
        assertEquals("手机号格式错误", toast());
        // settle is used instead of waitFor because no request is expected; the store checks below
        // would catch one that did go out.
        settle();
        assertNull(server.getStore().codeFor("138001380"));
        assertEquals(texted, server.getStore().codeFor(mobile));   // no new code was asked for
    }
}
