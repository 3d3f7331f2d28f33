/*
 * Pairs an int ret with a StoreCateGoodsData payload, both public.
 */
package com.talnelin.mall.bean;

public class StoreCateGoodsBean {
    public StoreCateGoodsData data;
    public int ret;
}
