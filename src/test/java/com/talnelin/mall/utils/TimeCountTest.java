/*
 * Runs TimeCount on a Button with a 60000 ms total and a 1000 ms tick, under Robolectric's paused
 * main looper. The test advances fake time to check the locked countdown text during the run and
 * the enabled retry text at the end.
 */
package com.talnelin.mall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimeCountTest {

    @Test
    public void codeButtonCountsDownInSecondsWhileLockedThenOffersARetry() {
        // as the register and bind-phone screens use it after sending a code
        Button button = new Button(RuntimeEnvironment.getApplication());
        new TimeCount(60000, 1000, button).start();
        // Idling runs the first tick posted by start(); before this the button still shows its
        // initial text.
        shadowOf(Looper.getMainLooper()).idle();

        // Accepting either 59 or 60 allows for either rounding of the first tick.
        assertTrue(button.getText().toString(), button.getText().toString().matches("(59|60)秒后重新获取"));
        assertFalse(button.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        int left = Integer.parseInt(button.getText().toString().replace("秒后重新获取", ""));
        // After 30 s of fake time, 60 - 30 = 30 seconds are left, with two seconds of slack for
        // tick rounding.
        assertTrue("left " + left, left <= 30 && left >= 28);
        assertFalse(button.isEnabled());

        // 30 + 31 = 61 s is past the 60 s total, so the finish step has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新验证", button.getText().toString());
        assertTrue(button.isEnabled());
        assertTrue(button.isClickable());
    }
}
