/*
 * One flash-sale time slot. status is a raw string code, and start_time must be multiplied by 1000
 * for millisecond APIs, so 3600 becomes 3600000.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 抢购时间段；start_time 为秒，search_url 为该时段商品列表地址。
 */
public class TimeLineBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private long start_time;
    private String status;
    private String search_url;

    public long getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status;
    }

    public String getSearch_url() {
        return search_url;
    }
}
