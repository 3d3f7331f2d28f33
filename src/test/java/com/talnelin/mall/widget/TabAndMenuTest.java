/*
 * Robolectric tests for three widgets: the tab strip linked to a ViewPager, the expanding ArcMenu
 * and SwitchButton. Each is driven by performClick and checked through its state and its listener
 * calls. TitledAdapter supplies the pager content, with fixed titles and one empty View per page,
 * so the tab labels come only from getPageTitle. The tab test uses fixed pixel sizes so that a tab
 * width can be asserted exactly.
 */
package com.talnelin.mall.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.mall.wheel.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabAndMenuTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static class TitledAdapter extends PagerAdapter {
        private final String[] titles;

        TitledAdapter(String... titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view must be added to the container here, and the returned object is the key
            // that isViewFromObject matches. Each view is its own key.
            View v = new View(container.getContext());
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added for this page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Test
    public void oneScreenTabsShareTheWidthAndFollowThePager() {
        // as DiscoverViewPagerFragment sets up its category tabs
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabs = new TabLayout(activity, null);
        ViewPager pager = new ViewPager(activity);
        // A fixed 480 px strip width makes the tab widths exact numbers.
        root.addView(tabs, new LinearLayout.LayoutParams(480, 60));
        root.addView(pager, new LinearLayout.LayoutParams(480, 400));
        // The content is set directly rather than through a helper, so nothing is laid out until
        // the looper is idled below.
        activity.setContentView(root);
        pager.setAdapter(new TitledAdapter("推荐", "女装", "数码", "美食"));
        tabs.setTabMode(3);
        tabs.setOneScreenTabCount(4);
        // The adapter is set first, so linking finds four titles, and the strip is expected to
        // hold four tabs.
        tabs.setupWithViewPager(pager);
        // Runs the queued layout so that the widths read below are measured.
        shadowOf(Looper.getMainLooper()).idle();

        // The test takes the first child as the row of tab views, each of them a TextView showing
        // its page title.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(4, strip.getChildCount());
        assertEquals("数码", ((TextView) strip.getChildAt(2)).getText().toString());
        // Four tabs per screen over 480 px gives each tab 480 / 4 = 120 px.
        assertEquals(120, strip.getChildAt(3).getWidth());

        // A tab click is expected to move the pager and switch the selected state at once, with no
        // looper run in between.
        strip.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(strip.getChildAt(2).isSelected());
        assertFalse(strip.getChildAt(0).isSelected());

        // The test flips whatever the starting value is, so it checks that the setter and
        // IsTabFillWidth agree in either direction.
        boolean fill = tabs.IsTabFillWidth();
        tabs.setTabFillWidth(!fill);
        assertEquals(!fill, tabs.IsTabFillWidth());
    }

    @Test
    public void arcMenuOpensOnlyWhenItsListenerAgreesAndClosesOnAnItem() {
        // as GoodsNewActivity: no opening while a login is needed; an item starts a share
        ArcMenu menu = new ArcMenu(activity, null);
        // allow is the answer the listener gives and is changed between clicks. asked records each
        // isExpand value the listener was handed.
        final boolean[] allow = {false};
        final List<Boolean> asked = new ArrayList<Boolean>();
        menu.setOnArcMenuLinstener(new ArcMenu.OnArcMenuLinstener() {
            @Override
            public boolean arcMenuClick(boolean isExpand) {
                asked.add(isExpand);
                return allow[0];
            }
        });
        ImageView item = new ImageView(activity);
        final int[] shares = {0};
        menu.addItem(item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shares[0]++;
            }
        });
        // The test treats the last child as the control that opens and closes the menu.
        View control = menu.getChildAt(menu.getChildCount() - 1);

        // While allow is false the listener refuses, so the menu stays closed and its item stays
        // hidden.
        control.performClick();
        assertFalse(menu.isExpanded());
        assertEquals(View.GONE, item.getVisibility());
        allow[0] = true;
        // The same click with allow true opens the menu and shows the item.
        control.performClick();
        assertTrue(menu.isExpanded());
        assertEquals(View.VISIBLE, item.getVisibility());

        // Clicking an item runs that item's own listener once and closes the menu.
        item.performClick();
        assertEquals(1, shares[0]);
        assertFalse(menu.isExpanded());

        // Only the two control clicks asked the listener. Closing the menu through the item did
        // not ask it.
        assertEquals(2, asked.size());
        // a particular price that ended switches the menu off
        menu.setEnabled(false);
        // Disabling the menu is expected to carry through to the control view.
        assertFalse(control.isEnabled());
    }

    @Test
    public void switchButtonTogglesOnTapAndReportsIt() {
        // as ShareNewActivity's "add goods link" switch
        SwitchButton sb = new SwitchButton(activity, null);
        sb.setTintColor(0xFFFF0000);
        // Checked is set before the listener exists, so this change is not recorded and changes
        // only sees the taps.
        sb.setChecked(true);
        final List<Boolean> changes = new ArrayList<Boolean>();
        sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changes.add(isChecked);
            }
        });
        // Each click flips the state, first from true to false, then back to true.
        sb.performClick();
        assertFalse(sb.isChecked());
        sb.performClick();
        assertTrue(sb.isChecked());
        assertEquals(2, changes.size());
        // The first recorded change is the move to false.
        assertFalse(changes.get(0));
    }
}
