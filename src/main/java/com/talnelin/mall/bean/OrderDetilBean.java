/*
 * Wraps a result code together with the order detail data object.
 */
package com.talnelin.mall.bean;

public class OrderDetilBean {

	public int ret;

	public OrderDetilData data;
}
