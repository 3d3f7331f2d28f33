/*
 * Holds a result code plus an order's id, status, status name and URL.
 */
package com.talnelin.mall.bean;

public class OrderDeleteBean {
	public int ret;
	public int order_id;
	public String status;
	public String status_name;
	public String url;

}
