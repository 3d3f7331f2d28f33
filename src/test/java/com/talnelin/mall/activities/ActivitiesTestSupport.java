/*
 * Adds three static helpers to JobSupport for the activity tests. settle drains the main looper
 * for a fixed time, toast reads the latest toast's text in either toast form, and type sets an
 * EditText's text.
 */
package com.talnelin.mall.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talnelin.mall.R;
import com.talnelin.mall.jobs.JobSupport;

import org.robolectric.shadows.ShadowToast;

/** Besides JobSupport's server, waiting and log-in: letting replies settle, the latest toast, typing. */
public abstract class ActivitiesTestSupport extends JobSupport {

    /** Lets requests already sent come back (or not), for checks that nothing happened. */
    static void settle() {
        // Sixty rounds of idling plus a 5 ms sleep give replies roughly 300 ms to post back.
        // Because it waits on no condition, it suits checks that something did not happen.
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
        // Falls back to the shadow's text when the toast has no view or no text_content child, as
        // with plain text toasts. It returns null when no toast was shown at all.
        return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * setText fires the field's TextWatchers, so button enable states update at once without
     * idling the looper.
     */
    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
