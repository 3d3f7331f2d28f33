/*
 * Envelope for the share-to-earn activity call; data carries the activity content.
 */
package com.talnelin.mall.bean;

/**
 * 分享赚活动返回
 */
public class ShareActivityBean {
    private int ret;
    private ShareActivityDataBean data;

    public int getRet() {
        return ret;
    }

    public ShareActivityDataBean getData() {
        return data;
    }
}
