package com.talnelin.mall.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.talnelin.mall.LoginMainActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.server.MallServer;
import com.talnelin.mall.utils.JumpLoginUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Starts the stand-in server (127.0.0.1:18121) once per test class and logs the sample user in. */
public abstract class AccountTestSupport {
    static final String MOBILE = "13800138000";
    static final String PASSWORD = "123456";
    private static MallServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // other test runs on this machine may hold the port for a while: wait for it
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                server = new MallServer(18121).start();
                return;
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(500);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    static LoginMainActivity fillPasswordForm(LoginMainActivity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.phoneView)).setText(mobile);
        ((EditText) login.findViewById(R.id.passwordView)).setText(password);
        return login;
    }

    /** Logs in through the password form, as a user would. */
    static void logIn() {
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        fillPasswordForm(login, MOBILE, PASSWORD).findViewById(R.id.loginButton).performClick();
        waitFor(login::isFinishing);
        assertTrue(JumpLoginUtils.isLogin());
    }
}
