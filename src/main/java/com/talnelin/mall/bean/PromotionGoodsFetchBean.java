/*
 * Holds the fetched promotion state of one goods item: ids, stock counts, price, ownership, order
 * flags and three times. It repeats most PromotionGoodsBean fields but adds start, end and current
 * times, and drops the name, image, market price, earnings and goods URL. Every field is private
 * behind a getter and setter.
 */
package com.talnelin.mall.bean;

public class PromotionGoodsFetchBean {

	private String goods_id;
	private String pro_id;
	private int promotion_total_stock;
	private int promotion_remain_stock;
	private int promotion_rushed;
	/**
	 * promotion_price is a string, so comparing it with other prices needs parsing first.
	 */
	private String promotion_price;
	private boolean user_owned;
	/**
	 * start_time, end_time and current_time are longs with no unit fixed here, so compare them
	 * only with each other; for example, end_time minus current_time gives the remaining span.
	 */
	private long start_time;
	private long end_time;
	private long current_time;
	private String fetch_url;
	/**
	 * buttonState is an int whose setter checks no range, so any int is stored.
	 */
	private int buttonState;
	private boolean build_order;
	private String promotion_id;
	/**
	 * promotion_id and promotion_goods_id are strings kept apart from goods_id and pro_id.
	 */
	private String promotion_goods_id;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getPro_id() {
		return pro_id;
	}

	public void setPro_id(String pro_id) {
		this.pro_id = pro_id;
	}

	public int getPromotion_total_stock() {
		return promotion_total_stock;
	}

	public void setPromotion_total_stock(int promotion_total_stock) {
		this.promotion_total_stock = promotion_total_stock;
	}

	public int getPromotion_remain_stock() {
		return promotion_remain_stock;
	}

	public void setPromotion_remain_stock(int promotion_remain_stock) {
		this.promotion_remain_stock = promotion_remain_stock;
	}

	public int getPromotion_rushed() {
		return promotion_rushed;
	}

	public void setPromotion_rushed(int promotion_rushed) {
		this.promotion_rushed = promotion_rushed;
	}

	public String getPromotion_price() {
		return promotion_price;
	}

	public void setPromotion_price(String promotion_price) {
		this.promotion_price = promotion_price;
	}

	public boolean isUser_owned() {
		return user_owned;
	}

	public void setUser_owned(boolean user_owned) {
		this.user_owned = user_owned;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public long getCurrent_time() {
		return current_time;
	}

	public void setCurrent_time(long current_time) {
		this.current_time = current_time;
	}

	public String getFetch_url() {
		return fetch_url;
	}

	public void setFetch_url(String fetch_url) {
		this.fetch_url = fetch_url;
	}

	public int getButtonState() {
		return buttonState;
	}

	public void setButtonState(int buttonState) {
		this.buttonState = buttonState;
	}

	public boolean isBuild_order() {
		return build_order;
	}

	public void setBuild_order(boolean build_order) {
		this.build_order = build_order;
	}

	public String getPromotion_id() {
		return promotion_id;
	}

	public void setPromotion_id(String promotion_id) {
		this.promotion_id = promotion_id;
	}

	public String getPromotion_goods_id() {
		return promotion_goods_id;
	}

	public void setPromotion_goods_id(String promotion_goods_id) {
		this.promotion_goods_id = promotion_goods_id;
	}

}
