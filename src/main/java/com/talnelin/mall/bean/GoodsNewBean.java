/*
 * Pairs an int ret with the full goods detail payload.
 */
package com.talnelin.mall.bean;

/**
 * 商品新接口
 */

public class GoodsNewBean {
    public int ret;
    public GoodsNewDataBean data;
}
