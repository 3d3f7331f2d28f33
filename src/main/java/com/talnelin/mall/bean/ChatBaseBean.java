/*
 * Mutable model for one chat row, filled through the constructor or the setters. It can carry
 * text, an avatar link, a kind code, an int gifRes, a time string, an image given by path, by link
 * or as a decoded Bitmap, and a phone number.
 */
package com.talnelin.mall.bean;

import android.graphics.Bitmap;

/**
 * 聊天列表中的一条消息。type："0" 客服消息，"1" 自己发的消息，"2" 系统提示；
 * 图片消息带 imgPath（本地路径或链接）、imgUrl 或 bitmap，表情带 gifRes；
 * krMobile 为系统提示中可拨打的电话。
 */
public class ChatBaseBean {
    private String msgContent;
    private String userIcon;
    private String type;
    /**
     * Has no setter, so it can only be set through the four-argument constructor; it stays 0 when
     * the empty constructor is used.
     */
    private int gifRes;
    private String time;
    private String imgPath;
    private String imgUrl;
    /**
     * The bean keeps a reference to the decoded image, so the Bitmap stays reachable for as long
     * as the bean does.
     */
    private Bitmap bitmap;
    /**
     * Public field with no accessors; it is read and written directly.
     */
    public String krMobile;

    /**
     * Leaves every field null or 0; callers fill them through the setters.
     */
    public ChatBaseBean() {
    }

    /**
     * Time, the image fields and krMobile stay unset.
     */
    public ChatBaseBean(String msgContent, String userIcon, String type, int gifRes) {
        this.msgContent = msgContent;
        this.userIcon = userIcon;
        this.type = type;
        this.gifRes = gifRes;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getGifRes() {
        return gifRes;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
