/*
 * Holds one promotion goods entry for display: ids, name, image, market and promotion prices,
 * stock counts, ownership and order flags, and links. Every field is private with a matching
 * getter and setter, and the boolean fields use is-prefixed getters. Prices and ids are strings
 * while stock counts and buttonState are ints, so callers must parse prices before doing
 * arithmetic.
 */
package com.talnelin.mall.bean;

public class PromotionGoodsBean {

	private String goods_id;
	private String goods_name;
	private String goods_img;
	private String market_price;
	/**
	 * promotion_total_stock, promotion_remain_stock and promotion_rushed are independent ints; no
	 * code here keeps remain plus rushed equal to total.
	 */
	private int promotion_total_stock;
	private int promotion_remain_stock;
	private int promotion_rushed;
	private String promotion_price;
	/**
	 * user_owned and build_order are booleans, read through isUser_owned and isBuild_order.
	 */
	private boolean user_owned;
	private String goods_earnings;
	private String goods_url;
	/**
	 * pro_id, promotion_id and promotion_goods_id are three separate string ids, each with its own
	 * accessors.
	 */
	private String pro_id;
	private String fetch_url;
	/**
	 * buttonState is camel case unlike the other fields, so a mapper that matches JSON names to
	 * field names looks for buttonState, not button_state.
	 */
	private int buttonState;
	private boolean build_order;
	private String promotion_id;
	private String promotion_goods_id;

	public String getGoods_earnings() {
		return goods_earnings;
	}

	public void setGoods_earnings(String goods_earnings) {
		this.goods_earnings = goods_earnings;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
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

	/**
	 * This boolean getter uses the is-prefix form that JavaBeans naming sets for boolean
	 * properties.
	 */
	public boolean isUser_owned() {
		return user_owned;
	}

	public void setUser_owned(boolean user_owned) {
		this.user_owned = user_owned;
	}

	public String getGoods_url() {
		return goods_url;
	}

	public void setGoods_url(String goods_url) {
		this.goods_url = goods_url;
	}

	public String getPro_id() {
		return pro_id;
	}

	public void setPro_id(String pro_id) {
		this.pro_id = pro_id;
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
