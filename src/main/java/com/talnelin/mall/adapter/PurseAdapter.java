/*
 * Two-page pager over a single PurseBean: page 0 is a PurseLeftFrament and page 1 a
 * PurseRightFragment, both built from the same bean.
 */
package com.talnelin.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talnelin.mall.bean.PurseBean;
import com.talnelin.mall.fragment.PurseLeftFrament;
import com.talnelin.mall.fragment.PurseRightFragment;

public class PurseAdapter extends FragmentPagerAdapter {
    private PurseBean bean;

    public PurseAdapter(FragmentManager fm, PurseBean bean) {
        super(fm);
        this.bean = bean;
    }

    @Override
    public Fragment getItem(int position) {
        // Since getCount returns 2, the else branch serves only position 1.
        if(position == 0){
            return PurseLeftFrament.newInstance(bean);
        }else {
            return PurseRightFragment.newInstance(bean);
        }

    }

    @Override
    public int getCount() {
        return 2;
    }
}
