package com.talnelin.mall.jobs;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talnelin.mall.LoginMainActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.utils.JumpLoginUtils;

import org.robolectric.Robolectric;

/** Logging the server's sample user in, and reading what a screen shows. */
final class JobsA {
    static void logIn() {
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneView)).setText("13800138000");
        ((EditText) login.findViewById(R.id.passwordView)).setText("123456");
        login.findViewById(R.id.loginButton).performClick();
        JobSupport.waitFor(login::isFinishing);
        assertTrue(JumpLoginUtils.isLogin());
    }

    /** The visible texts under a view, each followed by '|'. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
