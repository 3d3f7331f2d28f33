/*
 * Lays out one adapter-supplied view per page in equal-width slots and keeps exactly one of them
 * marked selected. setViewPager builds the tabs and sets each one unselected through the provider.
 * It then registers a page listener, so every page change goes through select(). select() uses the
 * stored index to clear the previous tab before selecting and centring the new one, so the
 * provider always gets tabUnselected for the old tab before tabSelected for the next.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.mall.R;

/**
 * Tab strip for a ViewPager whose adapter makes the tab views itself (CustomTabProvider), as the
 * flash-sale time slots do. Each tab's tab_title shows the adapter's page title. Tapping a tab
 * shows its page; the selected tab is marked selected and the adapter is told which tab became
 * selected and which unselected.
 */
public class TestTrip extends HorizontalScrollView {

    public interface CustomTabProvider {
        View getCustomTabView(ViewGroup parent, int position);

        void tabSelected(View tab);

        void tabUnselected(View tab);
    }

    private final LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * -1 means no tab is selected yet; select skips the unselect step while the index is out of
     * range.
     */
    private int selected = -1;

    public TestTrip(Context context) {
        this(context, null);
    }

    public TestTrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one tab per page; the pager's adapter must implement CustomTabProvider.
     */
    public void setViewPager(ViewPager viewPager) {
        this.pager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        // A null adapter also fails this instanceof test and throws; the existing tabs are not
        // touched before the check.
        if (!(adapter instanceof CustomTabProvider)) {
            throw new IllegalStateException("ViewPager adapter must implement TestTrip.CustomTabProvider");
        }
        CustomTabProvider provider = (CustomTabProvider) adapter;
        tabsContainer.removeAllViews();
        // Reset because the old index refers to views that were just removed.
        selected = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = provider.getCustomTabView(tabsContainer, i);
            // Optional: a tab view without R.id.tab_title keeps whatever text the provider gave
            // it.
            TextView title = (TextView) tab.findViewById(R.id.tab_title);
            if (title != null) {
                title.setText(adapter.getPageTitle(i));
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the container, so the tabs
            // fill the view width.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            // Every tab starts with the unselected look; the select call at the end then marks the
            // current one.
            provider.tabUnselected(tab);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        CustomTabProvider provider = (CustomTabProvider) pager.getAdapter();
        // The bounds check covers the initial -1 and an index left over from a larger set of tabs.
        if (selected >= 0 && selected < tabsContainer.getChildCount()) {
            tabsContainer.getChildAt(selected).setSelected(false);
            provider.tabUnselected(tabsContainer.getChildAt(selected));
        }
        selected = position;
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            tab.setSelected(true);
            provider.tabSelected(tab);
            // Centres the tab: left 500, width 180 and view width 720 give 500 - 270 = 230; tabs
            // near the start are clamped to 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }
}
