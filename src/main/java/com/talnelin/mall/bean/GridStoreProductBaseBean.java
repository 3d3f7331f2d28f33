/*
 * Goods card with a name, an image, prices, a share amount and two links; the prices stay strings.
 */
package com.talnelin.mall.bean;

import java.util.List;

/**
 * 商品卡片；fencheng 为分成（预估赚），label_details 为角标。
 */
public class GridStoreProductBaseBean {
    private String name;
    private String img;
    private String price;
    private String market_price;
    private String fencheng;
    /**
     * goodsurl has a getter, while url is public and read directly; they are separate fields.
     */
    private String goodsurl;
    public String url;
    /**
     * Public list read directly; null when absent.
     */
    public List<LabelDetailBean> label_details;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getFencheng() {
        return fencheng;
    }

    public String getGoodsurl() {
        return goodsurl;
    }
}
