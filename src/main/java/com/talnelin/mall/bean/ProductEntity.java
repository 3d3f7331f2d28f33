/*
 * Describes a product line in an order list, with prices, refund state and share links.
 */
package com.talnelin.mall.bean;

public class ProductEntity {

	public double amount;

	public String attr_desc;

	public int count;

	public int id;

	public String image;

	public String name;

	/**
	 * price and total_price are strings while amount is a double, so arithmetic on them needs
	 * parsing first.
	 */
	public String price;

	public int sku_id;

	public String total_price;

	public String url;

	public boolean isLast;
	
	public int order_id;
	public String order_url;

	public int goods_status;
	public int refund_status;
	public String refund_status_name;
	
	public String share_url;
	
	public String enjoy_with_friends_test;
	public String enjoy_with_friends_text;
	public String enjoy_with_friends_url;
	public boolean isGoodGroupPriceGoods;

}
