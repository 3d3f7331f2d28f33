/*
 * Envelope for the profile call; data holds the UserInfoBaseBean fields.
 */
package com.talnelin.mall.bean;

/**
 * 用户资料返回
 */
public class UserInfoBean {
    private int ret;
    private UserInfoBaseBean data;

    public int getRet() {
        return ret;
    }

    public UserInfoBaseBean getData() {
        return data;
    }
}
