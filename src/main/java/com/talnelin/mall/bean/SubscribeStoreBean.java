/*
 * Serves both follow and unfollow, so the request that was made decides what the msg refers to.
 */
package com.talnelin.mall.bean;

/**
 * 关注 / 取消关注店铺返回：ret 为 0 表示成功，data.msg 为提示。
 */
public class SubscribeStoreBean {
    private int ret;
    private BaseDataBean data;

    public int getRet() {
        return ret;
    }

    public BaseDataBean getData() {
        return data;
    }
}
