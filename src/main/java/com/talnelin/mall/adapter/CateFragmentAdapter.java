/*
 * Pages exactly two fragments, each a CateDetailFragment created by newInstance with its page
 * index, 0 or 1.
 */
package com.talnelin.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talnelin.mall.fragment.CateDetailFragment;

public class CateFragmentAdapter extends FragmentPagerAdapter {
    public CateFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return CateDetailFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
