/*
 * Read-only holder for an integer status and three strings; the key is handed out unchanged by
 * getKf_secret_key.
 */
package com.talnelin.mall.bean;

/**
 * 客服配置信息：昵称、头像与签名密钥。
 */
public class ChatUserInfoBaseBean {
    private int ret;
    private String nickName;
    private String headImg;
    private String kf_secret_key;

    public int getRet() {
        return ret;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getKf_secret_key() {
        return kf_secret_key;
    }
}
