/*
 * Describes a product inside an order: its id, name, image, count and order goods id.
 */
package com.talnelin.mall.bean;

public class Product {
	
	public long id;
	

	public String name;

	public String image;

	public int count;

	public long order_goods_id;
}
