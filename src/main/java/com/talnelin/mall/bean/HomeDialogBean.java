/*
 * Integer status with a HomeDialogDataBean payload, read through getters only.
 */
package com.talnelin.mall.bean;

/**
 * 首页弹窗 / 登录后跳转返回：data.jump_url 不为空时跳转。
 */
public class HomeDialogBean {
    private int ret;
    private HomeDialogDataBean data;

    public int getRet() {
        return ret;
    }

    public HomeDialogDataBean getData() {
        return data;
    }
}
