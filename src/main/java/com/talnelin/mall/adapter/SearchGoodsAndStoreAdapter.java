/*
 * Supplies search result pages to a view pager: the first six positions are goods searches, and a
 * seventh page, the store search, exists only for some search types.
 */
package com.talnelin.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talnelin.mall.fragment.SearchGoodsFragment;
import com.talnelin.mall.fragment.SearchStoreFragment;

public class SearchGoodsAndStoreAdapter extends FragmentPagerAdapter {
	private String searchType;
	String storeId;

	public SearchGoodsAndStoreAdapter(FragmentManager fm,String searchType,String storeId) {
		super(fm);
		this.searchType = searchType;
		this.storeId = storeId;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions 0 to 5 pass their index to the goods fragment together with the search type
		// and store id; position 6 is the store page.
		if (position<6){
			return SearchGoodsFragment.newInstance(position,searchType,storeId);
		}else {
			return SearchStoreFragment.newInstance(position);
		}
	}

	@Override
	public int getCount() {
		// For type "3" or "99" the count is 6, so the store page at position 6 is never requested;
		// a null type compares false and gives 7.
		if ("3".equalsIgnoreCase(searchType)||"99".equalsIgnoreCase(searchType)){
			return 6;
		}else {
			return 7;
		}
	}
}
