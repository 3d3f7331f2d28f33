/*
 * Keeps a purchase limit, price, rebate, and start and expiry times, all as strings.
 */
package com.talnelin.mall.bean;

public class Particular {

	public String buy_count_limit;
	public String expired_at;
	public String price;
	public String rebate;
	public String started_at;

}
