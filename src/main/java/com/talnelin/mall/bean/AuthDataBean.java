/*
 * Holds user id, tag, token and auth type; the token starts as empty, not null.
 */
package com.talnelin.mall.bean;

public class AuthDataBean {
    public String user_id;
    public String user_tag;
    public String access_token = "";
    public int auth_type;
}
