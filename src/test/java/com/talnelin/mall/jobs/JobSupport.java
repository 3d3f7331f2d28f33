/*
 * Base class for the job tests, shared by each test class. Before the class it starts a
 * MallServer, retrying while the port is busy, and after the class it stops it. The tests'
 * asynchronous steps go through waitFor, which idles the main looper and polls a condition.
 * Helpers read a view's text, call the server's API directly, count rows once a list settles, and
 * log in through the real login form.
 */
package com.talnelin.mall.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.talnelin.mall.LoginMainActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.server.MallServer;
import com.talnelin.mall.utils.JumpLoginUtils;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** The stand-in server (127.0.0.1:18121) for each test class, waiting on the main looper, logging the sample user in. */
public abstract class JobSupport {
    /**
     * Sample credentials that logIn types into the login form.
     */
    protected static final String MOBILE = "13800138000";
    protected static final String PASSWORD = "123456";
    /**
     * Static, so one server serves every test of a class: startServer sets it and stopServer ends
     * it.
     */
    protected static MallServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // other test runs on this machine may hold the port for a while: wait for it
        long end = System.currentTimeMillis() + 600000;
        while (true) {
            try {
                server = new MallServer(18121).start();
                return;
            } catch (java.net.BindException e) {
                // After the deadline the last BindException is rethrown and the class fails.
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(500);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        // server stays null if startServer never got it running.
        if (server != null) server.stop();
    }

    /**
     * Polls for up to 10 s. Each pass idles the main looper so that posted callbacks run, then
     * checks the condition, then sleeps 5 ms so that network threads can progress. After the
     * deadline one last idle and check still passes a condition met at the end, and otherwise the
     * assertion fails with "timed out". waitFor(() -> true) idles once and returns, which callers
     * use to pump the looper.
     */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt is wrapped so that waitFor needs no checked exception.
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The stand-in server's answer to an API call (a POST when a form is given), as the app gets it. */
    protected static JSONObject ask(String path, String form) throws Exception {
        // Every path goes under /api on the server's base URL.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/api" + path).openConnection();
        // Setting doOutput makes HttpURLConnection send a POST with the form as its body; with a
        // null form the request is a GET.
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\A" delimiter reads the whole body as one token; an empty body makes next()
            // throw NoSuchElementException.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** The list's row count once it holds at least that many rows and any later reply had time to come. */
    protected static int rowsOnceLoaded(RecyclerView list, int rows) {
        // First waits until the adapter exists and holds at least rows items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows);
        // Then it pumps for a further 500 ms so that a late page is counted too; for example, with
        // rows 3 and a second reply of 2 items, it returns 5.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        return list.getAdapter().getItemCount();
    }

    /**
     * Fails with ClassCastException if the view is not a TextView, and with NullPointerException
     * if the id is not found.
     */
    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs the sample user in through the login screen's password form, as a user would. */
    protected static void logIn() {
        // A fresh login screen is used on each call, and finishing is the sign that the login
        // request succeeded.
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneView)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.passwordView)).setText(PASSWORD);
        login.findViewById(R.id.loginButton).performClick();
        waitFor(login::isFinishing);
        // JumpLoginUtils.isLogin confirms the app itself now counts the user as logged in.
        assertTrue(JumpLoginUtils.isLogin());
    }
}
