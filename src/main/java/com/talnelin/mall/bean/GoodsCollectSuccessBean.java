/*
 * Carries only an integer status, with no payload or message.
 */
package com.talnelin.mall.bean;

/**
 * 收藏商品返回：ret 为 0 表示成功。
 */
public class GoodsCollectSuccessBean {
    private int ret;

    public int getRet() {
        return ret;
    }
}
