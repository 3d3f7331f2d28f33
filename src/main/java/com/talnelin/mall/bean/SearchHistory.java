/*
 * Keeps search history as a list of items, each pairing a search key with a time string.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 * 文件名：SearchHistory.java<br/>
 * 功能：搜索历史记录<br/>
 *
 */
public class SearchHistory implements Serializable {

	public ArrayList<SearchItem> searchItems;

	public SearchHistory() {
		searchItems = new ArrayList<SearchHistory.SearchItem>();
	}

	public static class SearchItem implements Serializable {
		public String searchKey;
		public String searchTime;

		/**
		 * Takes the time first and the key second, the reverse of the field order.
		 */
		public SearchItem(String searchTime, String searchKey) {
			this.searchTime = searchTime;
			this.searchKey = searchKey;
		}
	}

	@Override
	public String toString() {
		return "SearchHistory{" +
				"searchItems=" + searchItems +
				'}';
	}
}
