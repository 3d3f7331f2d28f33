/*
 * Bundles share copy entries, image strings and a goods URL into one Serializable object. The
 * setters keep the caller's references and nothing is initialized, so each getter returns null
 * until set.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so the runtime derives one from the class shape, and adding or
 * removing a member changes it.
 */
public class ShareInfoBean implements Serializable {

    private List<ShareTextInfoBean> copies;
    private List<String> images;
    private String goodsUrl;

    public List<ShareTextInfoBean> getCopies() {
        return copies;
    }
    public void setCopies(List<ShareTextInfoBean> copies) {
        this.copies = copies;
    }
    public List<String> getImages() {
        return images;
    }
    public void setImages(List<String> images) {
        this.images = images;
    }
    public String getGoodsUrl() {
        return goodsUrl;
    }
    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

}
