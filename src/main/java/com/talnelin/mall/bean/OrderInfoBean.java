/*
 * Read-only order row: the time it was added, goods name and price, and an amount.
 */
package com.talnelin.mall.bean;

/**
 * 预估收益订单；dt_add 为秒。
 */
public class OrderInfoBean {
    /**
     * Seconds, so it must be multiplied by 1000 before use with millisecond APIs such as
     * java.util.Date; e.g. 1000 becomes 1000000. It reads as 0 when absent.
     */
    private long dt_add;
    private String goods_name;
    private String goods_price;
    private String amount;

    public long getDt_add() {
        return dt_add;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getAmount() {
        return amount;
    }
}
