/*
 * Describes one order in a list: its amount, counts, status, links, store and products.
 */
package com.talnelin.mall.bean;

import java.util.List;

public class OrderEntity {

	public float amount;

	public int count;

	public int id;

	public String status;

	public String status_name;

	public int type;

	public String logistics_url;
	
	public String shipping_no;

	public String order_share_url;

	public String comment_url;

	/**
	 * Kept as an int, not a boolean, so any numeric code in the response is stored as it is.
	 */
	public int is_comment;

	public String order_url;

	public StoreEntity store;

	public List<ProductEntity> products;

}
