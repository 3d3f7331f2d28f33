/*
 * Holds operator keywords, hot keywords, a default keyword and links; both lists start empty
 * instead of null.
 */
package com.talnelin.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class SearchHotDataBean {

	public List<String> operate_keywords;
	public String official;
	public String url;
	public List<SearchHotKeywordBean> hot_keywords;
	public String default_keyword;

	public SearchHotDataBean() {
		operate_keywords=new ArrayList<String>();
		hot_keywords=new ArrayList<SearchHotKeywordBean>();
	}

}
