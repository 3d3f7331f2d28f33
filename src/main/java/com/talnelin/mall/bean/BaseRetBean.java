/*
 * Read-only holder for a bare integer status, with no payload.
 */
package com.talnelin.mall.bean;

/**
 * 只关心 ret 的返回（删除、默认地址、评论等），0 表示成功。
 */
public class BaseRetBean {
    private int ret;

    public int getRet() {
        return ret;
    }
}
