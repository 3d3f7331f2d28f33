/*
 * Robolectric tests of how MainActivity handles its index extra. Both a fresh start and a later
 * newIntent to the running activity must show the cart fragment and select the cart tab. shownTab
 * looks for the fragment in main_container that is not hidden, because more than one fragment can
 * sit in that container.
 */
package com.talnelin.mall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.talnelin.mall.fragment.NativeCartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the first fragment in main_container that is not hidden, or null when none is shown;
     * getFragments can hold null entries, hence the null check.
     */
    private static Fragment shownTab(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f != null && f.getId() == R.id.main_container && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void indexThreeOpensTheCartTabWithThePreselectedIds() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("index", 3);
        intent.putExtra("ids", new String[]{"12", "34"});
        // Only create() has run at this point, so the ids extra must reach
        // NativeCartFragment.selectedIds during onCreate, before start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        assertArrayEquals(new String[]{"12", "34"}, NativeCartFragment.selectedIds);
        MainActivity main = controller.start().resume().visible().get();

        assertTrue(shownTab(main.getSupportFragmentManager()) instanceof NativeCartFragment);
        assertTrue(main.findViewById(R.id.tab_cart).isSelected());
        // Checks that the home tab is deselected, not only that the cart tab is selected.
        assertFalse(main.findViewById(R.id.tab_home).isSelected());
    }

    @Test
    public void anotherStartWithIndexThreeSwitchesTheRunningScreenToTheCart() {
        Intent first = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        first.putExtra("index", 0);
        // setup() runs the whole lifecycle up to visible, so the activity is already running on
        // the home tab before the second intent arrives.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, first).setup();

        Intent again = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        again.putExtra("index", 3);
        controller.newIntent(again);
        MainActivity main = controller.get();
        // Runs pending main-looper tasks, so work started by the new intent has finished before
        // the checks.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(shownTab(main.getSupportFragmentManager()) instanceof NativeCartFragment);
        assertTrue(main.findViewById(R.id.tab_cart).isSelected());
    }
}
