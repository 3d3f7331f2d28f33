/*
 * Unlike the int ret elsewhere, ret here is a string, so test success with "0".equals(getRet()),
 * which is also false for null.
 */
package com.talnelin.mall.bean;

/**
 * 分享文案 / 图片返回：ret 为字符串，"0" 表示成功。
 */
public class ShareInfoBaseBean {
    private String ret;
    private ShareInfoBean data;

    public String getRet() {
        return ret;
    }

    public ShareInfoBean getData() {
        return data;
    }
}
