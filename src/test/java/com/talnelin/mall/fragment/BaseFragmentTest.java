package com.talnelin.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /** a page like PurseIncomeDetailFragment: loads once, the first time it is visible */
    public static class OncePage extends BaseFragment {
        int loads;
        int lazyCalls;

        @Override
        protected void lazyLoad() {
            lazyCalls++;
            if (!isVisible || loads > 0) {
                return;
            }
            loads++;
        }
    }

    @Test
    public void pageLoadsOnItsFirstVisibilityOnly() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OncePage page = new OncePage();
        page.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(page, "p").commitNow();
        assertFalse(page.isVisible);
        assertEquals(0, page.lazyCalls);

        page.setUserVisibleHint(true);          // swiped to (ViewPager)
        assertTrue(page.isVisible);
        assertEquals(1, page.loads);

        page.setUserVisibleHint(false);         // swiped away
        assertFalse(page.isVisible);
        assertEquals(1, page.lazyCalls);

        activity.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(page).commitNow(); // tab shown
        assertTrue(page.isVisible);
        assertEquals(2, page.lazyCalls);
        assertEquals(1, page.loads);
    }

    @Test
    public void hintBeforeThePageIsAddedOnlyMarksItVisible() {
        OncePage page = new OncePage();
        page.setUserVisibleHint(true);          // a ViewPager does this before committing the add
        assertTrue(page.isVisible);
        assertEquals(0, page.lazyCalls);
    }
}
