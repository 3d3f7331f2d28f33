/*
 * Represents one row of a mixed order list, which holds an order, a product or a store entry.
 */
package com.talnelin.mall.bean;

public class OrderItemBean {

	public int itemType;

	// 根据type的值 判断这三个属性是否有值
	public OrderEntity order;

	public ProductEntity product;

	public StoreEntity store;

}
