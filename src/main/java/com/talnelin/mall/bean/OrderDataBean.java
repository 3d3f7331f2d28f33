/*
 * Holds the list of typed order items, which is null until assigned.
 */
package com.talnelin.mall.bean;

import java.util.List;

public class OrderDataBean {

	public List<OrderItemBean> items;

}
