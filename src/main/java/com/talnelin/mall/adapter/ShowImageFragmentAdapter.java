/*
 * Pages through shared-source entries, creating one ShowImageFragment per entry from that entry's
 * image value; the page count is the list size.
 */
package com.talnelin.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talnelin.mall.bean.ShareSourceInfoBean;
import com.talnelin.mall.fragment.ShowImageFragment;

import java.util.List;

public class ShowImageFragmentAdapter extends FragmentPagerAdapter {

    private List<ShareSourceInfoBean> imageUrls;

    public ShowImageFragmentAdapter(FragmentManager fm, List<ShareSourceInfoBean> imageUrls) {
        super(fm);
        this.imageUrls = imageUrls;
    }

    @Override
    public Fragment getItem(int i) {
        // The index comes from the pager and must be below getCount.
        return ShowImageFragment.getInstance(imageUrls.get(i).getImg());
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }
}
