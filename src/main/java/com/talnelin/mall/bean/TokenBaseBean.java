/*
 * Both fields are strings: compare retCode with "200".equals(retCode), and parse guestId, for
 * example with Long.parseLong, before using it as a number.
 */
package com.talnelin.mall.bean;

/**
 * 客服聊天 token：retCode 为 "200" 表示成功，guestId 为数字字符串。
 */
public class TokenBaseBean {
    private String retCode;
    private String token;
    private String guestId;

    public String getRetCode() {
        return retCode;
    }

    public String getToken() {
        return token;
    }

    public String getGuestId() {
        return guestId;
    }
}
