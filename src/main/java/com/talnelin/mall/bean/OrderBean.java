/*
 * Wraps a response code, a total count, the order list and a list of payment entries.
 */
package com.talnelin.mall.bean;

import java.util.List;

public class OrderBean {

	public int ret;

	public int total;

	public List<OrderEntity> orders;

	public List<PayMentEntity> payments;

}
