/*
 * Pager with three pages, each a ProfitFragment from getInstance with its page index 0 to 2.
 * FragmentPagerAdapter calls getItem only when the FragmentManager does not already hold that
 * page's fragment.
 */
package com.talnelin.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talnelin.mall.fragment.ProfitFragment;

public class ProfitNewFragmentAdapter extends FragmentPagerAdapter {

    public ProfitNewFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return ProfitFragment.getInstance(position);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
