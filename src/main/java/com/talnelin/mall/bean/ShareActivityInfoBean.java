/*
 * One share-to-earn activity. title, image and url describe the activity itself, while shareData
 * is a separate WebInfoBean, so the content that gets shared can differ from what is displayed.
 * Serializing this object also serializes shareData, and WebInfoBean does implement Serializable.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 分享赚活动；shareData 为分享内容。
 */
public class ShareActivityInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String image;
    private String url;
    private WebInfoBean shareData;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public WebInfoBean getShareData() {
        return shareData;
    }
}
