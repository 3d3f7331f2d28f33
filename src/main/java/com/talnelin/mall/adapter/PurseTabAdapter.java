/*
 * Supplies the two wallet tabs to a view pager with an icon tab indicator: position 0 is the
 * income detail page and position 1 the withdrawal record page, with titles and icons taken from
 * two parallel arrays.
 */
package com.talnelin.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.viewpagerindicator.IconPagerAdapter;
import com.talnelin.mall.R;
import com.talnelin.mall.fragment.PurseFetchRecordFragment;
import com.talnelin.mall.fragment.PurseIncomeDetailFragment;

public class PurseTabAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    public static final String[] TITLES = new String[] {"收入明细","提现记录" };
    public static final int[] ICONS = new int[] { R.drawable.selector_tab_pager, R.drawable.selector_tab_pager};

    public PurseTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gets the withdrawal record fragment.
        if (position==0) {
            return PurseIncomeDetailFragment.getInstance();
        }else {
        	  return PurseFetchRecordFragment.getInstance();
        }
       
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps an out-of-range position, e.g. 3 maps to TITLES[1]; getIconResId has no
        // such wrap.
        return TITLES[position % TITLES.length];
    }

    @Override
    public int getCount() {
        // The page count follows TITLES, so ICONS has to keep the same length.
        return TITLES.length;
    }

    @Override
    public int getIconResId(int index) {
        return ICONS[index];
    }
}
