/*
 * Wraps a result code together with the hot search data.
 */
package com.talnelin.mall.bean;

public class SearchHotBean {

	public int ret;
	
	public SearchHotDataBean data;

}
