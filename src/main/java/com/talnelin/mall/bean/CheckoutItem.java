package com.talnelin.mall.bean;

/**
 * 用于支付请求的物品信息
 */
public class CheckoutItem {

    /**
     * All three are strings, so the count is sent as text rather than as a number.
     */
    public String product_id; //商品id
    public String sku_id; //商品信息id
    public String count; //商品数量

}
