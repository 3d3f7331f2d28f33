/*
 * Holds the result of creating a payment: a code, a parameter string and a payment id.
 */
package com.talnelin.mall.bean;

public class PayOrderBean {

	public int ret; // 0是成功

	public String pay_params; // 支付参数

	public int pay_id;
}
