/*
 * Envelope for the earnings call: ret is the result code and data is the ProfitDataBean payload.
 */
package com.talnelin.mall.bean;

/**
 * 收益记录返回
 */
public class ProfitBean {
    private int ret;
    private ProfitDataBean data;

    public int getRet() {
        return ret;
    }

    public ProfitDataBean getData() {
        return data;
    }
}
