/*
 * Starts a local MallServer and resolves the launcher intent. It then builds each started activity
 * with Robolectric until one starts no other, and prints the class and the visible texts of that
 * last activity. The server is stopped in finally, so it is shut down even when a step fails.
 */
package com.talnelin.mall;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnelin.mall.server.MallServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a start, as a user opens the app: the stand-in server on 127.0.0.1:18121, the
 * manifest's MAIN/LAUNCHER activity, then each activity it opens; prints the screen that is shown and
 * its visible texts. Run alone with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void opensTheLauncherAsAUserWould() throws Exception {
        MallServer server = new MallServer(18121).start();
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
            Activity shown = null;
            while (intent != null) {
                // Each started intent must name an explicit component, since the class to build is
                // taken from getComponent().
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(cls, intent).setup().get();
                // Idles the main looper so posted work runs before the test asks which activity
                // was started.
                shadowOf(Looper.getMainLooper()).idle();
                // Null when the activity started nothing, which ends the loop; the last activity
                // built is the one reported.
                intent = shadowOf(shown).getNextStartedActivity();
            }
            // The last screen must still be open, so a screen that finished without starting
            // another fails here.
            assertFalse(shown.isFinishing());
            System.out.println("Shown: " + shown.getClass().getName());
            print(shown.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Prints the non-empty text of every TextView, including buttons and edit fields, which
        // extend it, in depth-first order of the tree with a two-space indent.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
