/*
 * Drives RegisterActivity through registration. A typed number enables sending a code, the texted
 * code enables next, and next creates the user, logs in and opens SetUserActivity. NEW_MOBILE is
 * the spaced number with its spaces removed, so the store is queried with bare digits. The enable
 * test shows next needs an 11-digit number, a non-blank code and accepted rules, while sending
 * needs only the number. A wrong code creates no user and reveals the voice-code link, which
 * refuses a malformed number without a request.
 */
package com.talnelin.mall.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.talnelin.mall.R;
import com.talnelin.mall.RegisterActivity;
import com.talnelin.mall.SetUserActivity;
import com.talnelin.mall.utils.JumpLoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends ActivitiesTestSupport {
    private static final String NEW_MOBILE = "13900001111";

    private RegisterActivity open() {
        return Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @Test
    public void aNewUserRegistersWithTheTextedCode() {
        RegisterActivity a = open();
        type(a, R.id.mobileView, "139 0000 1111");     // spaces are dropped
        assertTrue(a.findViewById(R.id.sendCodeView).isEnabled());
        a.findViewById(R.id.sendCodeView).performClick();
        // A code appearing in the store signals that the send request arrived.
        waitFor(() -> server.getStore().codeFor(NEW_MOBILE) != null);
        // next stays off until a code is typed.
        assertFalse(a.findViewById(R.id.nextView).isEnabled());

        type(a, R.id.verifyCodeView, server.getStore().codeFor(NEW_MOBILE));
        assertTrue(a.findViewById(R.id.nextView).isEnabled());
        a.findViewById(R.id.nextView).performClick();
        // peek leaves the intent queued, so the get below can still read it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SetUserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(JumpLoginUtils.isLogin());
        assertTrue(server.getStore().user(NEW_MOBILE) != null);
    }

    @Test
    public void aMalformedOrEmptyNumberOrCodeKeepsBothButtonsOff() {
        RegisterActivity a = open();
        assertFalse(a.findViewById(R.id.sendCodeView).isEnabled());
        type(a, R.id.mobileView, "1390000111");         // 10 digits
        // A four-character code is enough once the number is right, as the check at 487 shows.
        type(a, R.id.verifyCodeView, "1234");
        assertFalse(a.findViewById(R.id.sendCodeView).isEnabled());
        assertFalse(a.findViewById(R.id.nextView).isEnabled());

        type(a, R.id.mobileView, "13900001112");
        assertTrue(a.findViewById(R.id.nextView).isEnabled());
        type(a, R.id.verifyCodeView, "  ");             // blank code
        assertFalse(a.findViewById(R.id.nextView).isEnabled());

        type(a, R.id.verifyCodeView, "1234");
        // ruleView toggles, so the second click below accepts the rules again.
        a.findViewById(R.id.ruleView).performClick();     // rules no longer accepted
        assertFalse(a.findViewById(R.id.nextView).isEnabled());
        a.findViewById(R.id.ruleView).performClick();
        assertTrue(a.findViewById(R.id.nextView).isEnabled());
    }

    @Test
    public void aWrongCodeOffersTheVoiceCodeWhichRefusesAMalformedNumber() {
        String mobile = "13900002222";
        RegisterActivity a = open();
        type(a, R.id.mobileView, mobile);
        a.findViewById(R.id.sendCodeView).performClick();
        waitFor(() -> server.getStore().codeFor(mobile) != null);
        String texted = server.getStore().codeFor(mobile);

        View voice = a.findViewById(R.id.sendCodeFailView);
        assertEquals(View.GONE, voice.getVisibility());
        // Same choice as in the reset test: a code that cannot equal the texted one.
        type(a, R.id.verifyCodeView, "000000".equals(texted) ? "111111" : "000000");
        a.findViewById(R.id.nextView).performClick();
        waitFor(() -> voice.getVisibility() == View.VISIBLE);   // ret 1005
        assertEquals("验证码不匹配", toast());
        // A failed check must not create the account.
        assertNull(server.getStore().user(mobile));

        // Ten digits.
        type(a, R.id.mobileView, "1390000222");
        voice.performClick();
        assertEquals("手机号格式错误", toast());
        settle();
        assertNull(server.getStore().codeFor("1390000222"));
        assertEquals(texted, server.getStore().codeFor(mobile));   // no new code was asked for
    }
}
