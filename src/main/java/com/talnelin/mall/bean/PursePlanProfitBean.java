/*
 * Unlike most envelopes here, data is a bare JSON array parsed straight into a list of
 * OrderInfoBean, with no wrapping object.
 */
package com.talnelin.mall.bean;

import java.util.List;

/**
 * 预估收益返回
 */
public class PursePlanProfitBean {
    private int ret;
    private List<OrderInfoBean> data;

    public int getRet() {
        return ret;
    }

    public List<OrderInfoBean> getData() {
        return data;
    }
}
