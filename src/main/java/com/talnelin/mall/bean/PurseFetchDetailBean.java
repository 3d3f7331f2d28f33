/*
 * Envelope for the withdrawal-history call; PurseFetchRecordFragment reads its list from data when
 * ret is 0.
 */
package com.talnelin.mall.bean;

/**
 * 提现记录返回
 */
public class PurseFetchDetailBean {
    private int ret;
    private PurseFetchBean data;

    public int getRet() {
        return ret;
    }

    public PurseFetchBean getData() {
        return data;
    }
}
