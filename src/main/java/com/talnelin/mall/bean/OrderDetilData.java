/*
 * Pairs a message string with the order it describes.
 */
package com.talnelin.mall.bean;

public class OrderDetilData {
	public String msg;
	public Order order;
}
