/*
 * Carries only an integer status, with no payload or message.
 */
package com.talnelin.mall.bean;

/**
 * 收藏 / 取消收藏店铺返回：ret 为 0 表示成功。
 */
public class CollectionBean {
    private int ret;

    public int getRet() {
        return ret;
    }
}
