/*
 * Holds paging values (limit, offset, URL) and their underscore-prefixed copies plus a count;
 * _offset is a string.
 */
package com.talnelin.mall.bean;

public class Pagination {
	public String activity_id;
	public String cate_id;
	public int limit;
	public int offset;
	public String url;
	public int _count;
	public String _offset;
	public String _url;
	public int _limit;
}
