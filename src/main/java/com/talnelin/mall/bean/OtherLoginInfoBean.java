/*
 * Read-only holder for an access token, a site id and a message, all strings that may be null.
 */
package com.talnelin.mall.bean;

/**
 * 登录信息
 */
public class OtherLoginInfoBean {
    private String access_token;
    private String site_id;
    private String msg;

    public String getAccess_token() {
        return access_token;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getMsg() {
        return msg;
    }
}
