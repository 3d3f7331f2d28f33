/*
 * One product in search results. price and goods_earnings are strings kept in the server's format,
 * and goods_img and goods_url are addresses used as given.
 */
package com.talnelin.mall.bean;

/**
 * 搜索到的商品
 */
public class SearchGoodsBean {
    private String goods_name;
    private String goods_img;
    private String price;
    private String goods_earnings;
    private String goods_url;

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getPrice() {
        return price;
    }

    public String getGoods_earnings() {
        return goods_earnings;
    }

    public String getGoods_url() {
        return goods_url;
    }
}
