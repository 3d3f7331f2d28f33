/*
 * Envelope for deducting coins in a flash sale, with the same single-message shape as
 * PromotionFetchBean.
 */
package com.talnelin.mall.bean;

/**
 * 抢购扣联盟币返回：ret 为 0 表示成功，data.msg 为提示。
 */
public class UpdateCoinBean {
    private int ret;
    private BaseDataBean data;

    public int getRet() {
        return ret;
    }

    public BaseDataBean getData() {
        return data;
    }
}
