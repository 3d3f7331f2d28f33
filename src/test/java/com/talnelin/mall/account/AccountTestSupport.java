/*
 * Shared base for the account tests. fillPasswordForm types a mobile number and a password into
 * LoginMainActivity's two fields and returns the same activity, so a test can go on with it.
 */
package com.talnelin.mall.account;

import android.widget.EditText;

import com.talnelin.mall.LoginMainActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.jobs.JobSupport;

/** The stand-in server and the sample user's log-in come from JobSupport; this fills the password form. */
public abstract class AccountTestSupport extends JobSupport {

    static LoginMainActivity fillPasswordForm(LoginMainActivity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.phoneView)).setText(mobile);
        ((EditText) login.findViewById(R.id.passwordView)).setText(password);
        return login;
    }
}
