/*
 * Fragment pager with one DiscoverFragment page per category card, using the card name as the page
 * title. Each page gets the card id as an int, the shared JSON string, its position and the shared
 * ScrollBottomInfo. update swaps the list and notifies the pager.
 */
package com.talnelin.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talnelin.mall.bean.Card;
import com.talnelin.mall.fragment.DiscoverFragment;

import java.util.List;

public class DiscoverPagerAdapter extends FragmentPagerAdapter {

    List<Card> cates;
    private String discoverDataJson;
    private DiscoverFragment.ScrollBottomInfo scrollBottomInfo;

    public DiscoverPagerAdapter(FragmentManager fm, List<Card> cates, String discoverDataJson, DiscoverFragment.ScrollBottomInfo scrollBottomInfo) {
        super(fm);
        this.cates = cates;
        this.discoverDataJson = discoverDataJson;
        this.scrollBottomInfo = scrollBottomInfo;
    }

    public void update(List<Card> cates){
        this.cates = cates;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return cates.get(position).name;
    }

    @Override
    public Fragment getItem(int position) {
        // The card id is parsed with Integer.valueOf, so an id that is not numeric throws
        // NumberFormatException here.
        DiscoverFragment discoverFragment = DiscoverFragment.newInstance(Integer.valueOf(cates.get(position).id), discoverDataJson, position);
        discoverFragment.setScrollBottomInfo(scrollBottomInfo);
        discoverFragment.setSelfPosition(position);
        return discoverFragment;
    }

    @Override
    public int getCount() {
        return cates.size();
    }
}
