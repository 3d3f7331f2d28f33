/*
 * Supplies one page per CategoryInfoBean. Each page is a new CateListFragment built from the
 * adapter's fixed type and that bean's id. The page count is the list size, and getItem reads the
 * list at call time, so the list must not shrink below the pager's positions.
 */
package com.talnelin.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talnelin.mall.bean.CategoryInfoBean;
import com.talnelin.mall.fragment.CateListFragment;

import java.util.List;

public class ClassificationDetailAdapter extends FragmentPagerAdapter {

    private int type;
    private List<CategoryInfoBean> categoryInfoBeanList;

    public ClassificationDetailAdapter(FragmentManager fragmentManager, List<CategoryInfoBean> categoryInfoBeanList, int type) {
        super(fragmentManager);
        this.categoryInfoBeanList = categoryInfoBeanList;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        return CateListFragment.newInstance(type, categoryInfoBeanList.get(position).id);
    }

    @Override
    public int getCount() {
        return categoryInfoBeanList.size();
    }
}
