/*
 * The background image, the close image and the click link sit behind getters.
 */
package com.talnelin.mall.bean;

/**
 * 首页礼包弹窗：背景图、关闭按钮图与点击链接；jump_url 为登录后的跳转地址。
 */
public class HomeDialogDataBean {
    private String bg_image;
    private String close_image;
    private String url;
    /**
     * Public and read directly, unlike the other three fields.
     */
    public String jump_url;

    public String getBg_image() {
        return bg_image;
    }

    public String getClose_image() {
        return close_image;
    }

    public String getUrl() {
        return url;
    }
}
