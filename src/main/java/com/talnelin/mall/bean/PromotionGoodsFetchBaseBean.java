/*
 * Envelope for one flash-sale item's details; the payload sits two levels down at data.goods, so
 * both data and goods need null checks.
 */
package com.talnelin.mall.bean;

/**
 * 抢购商品详情返回
 */
public class PromotionGoodsFetchBaseBean {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PromotionGoodsFetchBean goods;

        public PromotionGoodsFetchBean getGoods() {
            return goods;
        }
    }
}
