/*
 * Follows the start-up path. On a first open, LoadingActivity stores screen scale rates against a
 * 640 by 1136 base, clears the first-open flag, finishes and starts GuideActivity; the guide's
 * enter button then opens MainActivity on the home tab. A second open skips the guide. Each step
 * builds the next activity from the intent captured from the previous one.
 */
package com.talnelin.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talnelin.mall.fragment.DiscoverViewPagerFragment;
import com.talnelin.mall.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Test
    public void firstOpenShowsTheGuideWhoseEnterButtonOpensTheHomeTab() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(LoadingActivity.screenWidth > 0 && LoadingActivity.screenHeight > 0);
        // The width rate is screen width over 640, so 1080 gives 1.6875, compared within 0.001.
        assertEquals(LoadingActivity.screenWidth / 640.0, SPHelper.getScaleRate_W(), 0.001);
        assertEquals(LoadingActivity.screenHeight / 1136.0, SPHelper.getScaleRate(), 0.001);
        assertTrue(loading.isFinishing());
        assertFalse(SPHelper.isFirstOpenApp());
        Intent toGuide = shadowOf(loading).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view_pager);
        // The loop below checks every pager child instead of assuming that child 0 holds the last
        // page.
        pager.setCurrentItem(1);                 // the last guide page shows the enter button
        View enter = pager.getChildAt(0).findViewById(R.id.btn_enter_app);
        // Stops at the first child whose enter button is visible; if none is, the assert below
        // fails on the last one checked.
        for (int i = 0; i < pager.getChildCount() && enter.getVisibility() != View.VISIBLE; i++) {
            enter = pager.getChildAt(i).findViewById(R.id.btn_enter_app);
        }
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();

        assertTrue(guide.isFinishing());
        Intent toMain = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // On a plain start the fragment in main_container must be the home
        // DiscoverViewPagerFragment.
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(home instanceof DiscoverViewPagerFragment);
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
    }

    @Test
    public void secondOpenGoesStraightToTheMainScreen() {
        // Sets the flag the way a completed first open leaves it, so LoadingActivity goes straight
        // to MainActivity.
        SPHelper.setFirstOpenApp(false);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }
}
