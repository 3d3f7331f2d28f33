/*
 * Envelope for the flash-sale claim call, sharing BaseDataBean with the other single-message
 * action responses.
 */
package com.talnelin.mall.bean;

/**
 * 一元抢购领取返回：ret 为 0 表示成功，data.msg 为提示。
 */
public class PromotionFetchBean {
    private int ret;
    private BaseDataBean data;

    public int getRet() {
        return ret;
    }

    public BaseDataBean getData() {
        return data;
    }
}
