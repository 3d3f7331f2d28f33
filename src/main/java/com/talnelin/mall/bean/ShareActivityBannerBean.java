/*
 * A banner slide pairs an image address with a link; both are strings as sent and are null when
 * missing.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 分享赚活动轮播图
 */
public class ShareActivityBannerBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
