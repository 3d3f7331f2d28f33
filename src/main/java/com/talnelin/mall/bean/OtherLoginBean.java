/*
 * Integer status with an OtherLoginInfoBean payload, read through getters only.
 */
package com.talnelin.mall.bean;

/**
 * 第三方登录、修改资料、绑定手机等返回
 */
public class OtherLoginBean {
    private int ret;
    private OtherLoginInfoBean data;

    public int getRet() {
        return ret;
    }

    public OtherLoginInfoBean getData() {
        return data;
    }
}
