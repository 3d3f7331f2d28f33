/*
 * Drives the app as a user would, under Robolectric. logIn runs LoadingActivity first and then
 * defers to JobSupport.logIn. mineTab and tapHomeCard open MainActivity and poll with
 * JobSupport.waitFor until server data is bound to their views. tap and next chain together: tap
 * clicks a visible text, then next takes the intent Robolectric recorded for the started activity
 * and builds that activity from it. find compares texts by String equality and returns the first
 * match among visible views only.
 */
package com.talnelin.mall.jobs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnelin.mall.MainActivity;
import com.talnelin.mall.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps as a user takes them: log in, open a tab, tap a text, follow the screen an activity starts. */
final class UserSteps {
    static final String MOBILE = "13800138000";

    /** The program's start (LoadingActivity keeps the screen's scale rates), then the login screen. */
    static void logIn() {
        Robolectric.buildActivity(com.talnelin.mall.LoadingActivity.class).setup();
        JobSupport.logIn();
    }

    /** MainActivity on the personal-center tab, once the server's menu is shown. */
    static MainActivity mineTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Both conditions must hold before returning: the name view has text, and the entry with
        // that text is visible. Both come from server replies that arrive after setup.
        JobSupport.waitFor(() -> ((TextView) main.findViewById(R.id.tv_personal_name)).length() > 0
                && find(main.getWindow().getDecorView(), "意见反馈") != null);
        return main;
    }

    /** The shown view with that text (hidden parts of the screen are skipped). */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The home tab, once its flash-sale card (DiscoverAdapter's "triangle" block) is bound, after tapping the card's part with that id. */
    static MainActivity tapHomeCard(int id) {
        MainActivity main = Job04TabsTest.tab(0);
        // The card is bound asynchronously, and clicking before its listener is attached would do
        // nothing. So the wait requires both the view and its listener.
        JobSupport.waitFor(() -> main.findViewById(id) != null && main.findViewById(id).hasOnClickListeners());
        main.findViewById(id).performClick();
        return main;
    }

    /** Taps the text shown on the screen (its nearest clickable parent). */
    static void tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        // This assertion makes a missing text fail with that text as the message, rather than a
        // NullPointerException in the climb below.
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** Opens the activity the given one has just started, with the intent it sent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Robolectric removes the intent from its queue when it is read, so a second call looks at
        // the next activity started.
        Intent sent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", sent);
        // Fails when the started activity is of a different class than expected.
        org.junit.Assert.assertEquals(expected.getName(), sent.getComponent().getClassName());
        // The activity is built with the very intent that was sent, so it sees the same extras.
        return Robolectric.buildActivity(expected, sent).setup().get();
    }
}
