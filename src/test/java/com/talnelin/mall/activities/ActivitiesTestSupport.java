package com.talnelin.mall.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talnelin.mall.LoginMainActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.server.MallServer;
import com.talnelin.mall.utils.JumpLoginUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The stand-in server (127.0.0.1:18121) for each test class, waiting on the main looper, the latest toast. */
public abstract class ActivitiesTestSupport {
    static final String MOBILE = "13800138000";
    static final String PASSWORD = "123456";
    static MallServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MallServer(18121).start();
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

    /** Lets requests already sent come back (or not), for checks that nothing happened. */
    static void settle() {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Text of the latest toast, also for ToastUtils' toasts, which carry their text in a custom view. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        View v = t.getView();
        TextView tv = v == null ? null : (TextView) v.findViewById(R.id.text_content);
        return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Logs the sample user in through the login screen, as a user would. */
    static void logIn() {
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        type(login, R.id.phoneView, MOBILE);
        type(login, R.id.passwordView, PASSWORD);
        login.findViewById(R.id.loginButton).performClick();
        waitFor(login::isFinishing);
        assertTrue(JumpLoginUtils.isLogin());
    }
}
