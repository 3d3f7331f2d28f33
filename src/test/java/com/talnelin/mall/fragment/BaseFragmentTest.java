/*
 * Checks how BaseFragment tracks visibility under Robolectric. OncePage counts every lazyLoad and
 * onVisible call and records a load only once its view exists while it is visible. The tests then
 * drive it through setUserVisibleHint, as a ViewPager does, and through fragment-manager add, hide
 * and show. They assert through isVisible and the counters when a load is asked for and that it
 * happens just once.
 */
package com.talnelin.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /** a page like PurseIncomeDetailFragment: loads once, the first time it is visible, also from its onCreateView */
    public static class OncePage extends BaseFragment {
        /**
         * Set only in onCreateView, so any lazyLoad before the view is made is refused by the
         * guard below.
         */
        boolean prepared;
        int loads;
        int lazyCalls;
        int visibleCalls;

        /**
         * Returns no view, so the fragment is added headless; only the load request made here
         * matters to the tests.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            prepared = true;
            lazyLoad();
            return null;
        }

        @Override
        protected void onVisible() {
            visibleCalls++;
            // Counts first, then passes on to the base so its own onVisible handling still runs.
            super.onVisible();
        }

        @Override
        protected void lazyLoad() {
            // Counted before the guard, so lazyCalls records every request, including the ones
            // refused.
            lazyCalls++;
            // Loads only when the view is made, the page is visible and nothing has loaded yet. A
            // second visible request therefore leaves loads at 1.
            if (!prepared || !isVisible || loads > 0) {
                return;
            }
            loads++;
        }
    }

    @Test
    public void pageLoadsOnItsFirstVisibilityOnly() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OncePage page = new OncePage();
        // Hidden before the add, so the lazyLoad from onCreateView finds isVisible false and loads
        // nothing.
        page.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(page, "p").commitNow();
        assertFalse(page.isVisible);
        assertEquals(1, page.lazyCalls);        // onCreateView's, while hidden
        assertEquals(0, page.loads);

        page.setUserVisibleHint(true);          // swiped to (ViewPager)
        assertTrue(page.isVisible);
        assertEquals(1, page.loads);

        page.setUserVisibleHint(false);         // swiped away
        assertFalse(page.isVisible);
        // Losing visibility still asks for a load, the second call, which the guard refuses
        // because isVisible is false.
        assertEquals(2, page.lazyCalls);

        // Shows the page through the fragment manager instead of the hint. That is the third
        // request, and it is refused only by loads > 0.
        activity.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(page).commitNow(); // tab shown
        assertTrue(page.isVisible);
        assertEquals(3, page.lazyCalls);
        assertEquals(1, page.loads);
    }

    @Test
    public void aPageShownBeforeItIsAddedIsAskedToLoadOnlyByItsOnCreateView() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OncePage page = new OncePage();
        page.setUserVisibleHint(true);          // a ViewPager does this before committing the add
        assertTrue(page.isVisible);
        // Setting the hint before the fragment is added asks for no load, since there is no view
        // yet.
        assertEquals(0, page.lazyCalls);

        activity.getSupportFragmentManager().beginTransaction().add(page, "p").commitNow();
        // The hint was already true, so the single request from onCreateView passes the guard and
        // loads.
        assertEquals(1, page.loads);
        assertEquals(1, page.lazyCalls);        // its load is not asked for twice before the reply
        assertEquals(1, page.visibleCalls);     // pages that load in onVisible (search results) still do
    }
}
