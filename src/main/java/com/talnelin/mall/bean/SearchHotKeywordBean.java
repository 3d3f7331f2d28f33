/*
 * Represents one hot keyword, with its URL and a Trace object.
 */
package com.talnelin.mall.bean;

public class SearchHotKeywordBean {

	public String word;
	
	public String url;
	
	public Trace trace;
	
}
