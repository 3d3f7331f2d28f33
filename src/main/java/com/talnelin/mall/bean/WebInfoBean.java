/*
 * Share content copied between screens. Some fields are private with getters and others are public
 * and assigned directly. Because every field is a String, clone yields a copy whose fields can be
 * reassigned without touching the original.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * H5 / 笔记的分享内容，以 "shareData" 传给分享页面。
 * 微信好友优先用 friend_url；title 为空时改用 share_title、share_desc、share_img。
 */
public class WebInfoBean implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private String url;
    /**
     * The public fields have no getters and are read and written directly.
     */
    public String friend_url;
    private String image;
    private String title;
    private String content;
    private String type;
    private String id;
    public String share_title;
    public String share_desc;
    public String share_img;
    public String scene;
    public String name;

    /**
     * Gson uses this no-arg constructor when parsing; fields are then filled by reflection.
     */
    public WebInfoBean() {
    }

    /**
     * Sets every field except name, which stays null unless it is assigned directly.
     */
    public WebInfoBean(String url, String friend_url, String image, String title, String content,
                       String type, String id, String share_title, String share_desc, String share_img,
                       String scene) {
        this.url = url;
        this.friend_url = friend_url;
        this.image = image;
        this.title = title;
        this.content = content;
        this.type = type;
        this.id = id;
        this.share_title = share_title;
        this.share_desc = share_desc;
        this.share_img = share_img;
        this.scene = scene;
    }

    public String getUrl() {
        return url;
    }

    /**
     * url is the only private field with a setter, so a clone can be pointed at another address.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    /**
     * Object.clone makes a shallow copy, which is enough here because Strings are immutable: after
     * copy.setUrl(x) the original still returns its old url. Implementing Cloneable keeps
     * super.clone from throwing, but the checked exception stays in the signature, so callers must
     * still catch it.
     */
    @Override
    public WebInfoBean clone() throws CloneNotSupportedException {
        return (WebInfoBean) super.clone();
    }
}
