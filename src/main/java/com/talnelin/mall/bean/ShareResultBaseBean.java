/*
 * Holds a share reply's int ret code and its ShareResultBean data, read-only through getters.
 */
package com.talnelin.mall.bean;

/**
 * 分享结果返回
 */
public class ShareResultBaseBean {
    private int ret;
    private ShareResultBean data;

    public int getRet() {
        return ret;
    }

    public ShareResultBean getData() {
        return data;
    }
}
