/*
 * Integer status with a nested payload carrying a single count.
 */
package com.talnelin.mall.bean;

/**
 * 购物车商品数量返回：data.count 为角标数量。
 */
public class CartGoodsBean {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Primitive int, so an absent value reads as 0 rather than null.
         */
        private int count;

        public int getCount() {
            return count;
        }
    }
}
