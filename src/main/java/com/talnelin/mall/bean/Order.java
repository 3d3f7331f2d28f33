/*
 * Pairs an order id and a creation time string with its product list.
 */
package com.talnelin.mall.bean;

import java.util.List;

public class Order {

	public long id;

	public String creat_time;
	
	public List<Product> products;
}
