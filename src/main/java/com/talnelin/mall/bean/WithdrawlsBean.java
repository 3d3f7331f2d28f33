/*
 * Holds a withdrawal-apply reply: its int ret code and a BaseDataBean payload, read through
 * getters.
 */
package com.talnelin.mall.bean;

/**
 * 提现申请返回：ret 为 0 表示成功，data.msg 为提示。
 */
public class WithdrawlsBean {
    private int ret;
    private BaseDataBean data;

    public int getRet() {
        return ret;
    }

    public BaseDataBean getData() {
        return data;
    }
}
