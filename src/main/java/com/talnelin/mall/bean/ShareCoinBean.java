/*
 * Envelope for the share-for-coins call, with the same shape as SendCodeBean and WithdrawlsBean.
 */
package com.talnelin.mall.bean;

/**
 * 分享得联盟币返回：ret 为 0 表示成功，data.msg 为提示。
 */
public class ShareCoinBean {
    private int ret;
    private BaseDataBean data;

    public int getRet() {
        return ret;
    }

    public BaseDataBean getData() {
        return data;
    }
}
