/*
 * Carries only the result code; Gson skips any other keys in the response.
 */
package com.talnelin.mall.bean;

/**
 * 分享记录返回：ret 为 0 表示成功。
 */
public class ShareUserCreateBean {
    private int ret;

    public int getRet() {
        return ret;
    }
}
