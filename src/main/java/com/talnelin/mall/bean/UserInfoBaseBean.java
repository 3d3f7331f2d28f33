/*
 * User profile with every field as a string; msg carries the server's message alongside the
 * profile fields.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 用户资料；is_default_avatar 为 "1" 时是默认头像。
 */
public class UserInfoBaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uid;
    private String nickname;
    private String avatar;
    /**
     * Test this with "1".equals(is_default_avatar), which also treats a missing value as not the
     * default avatar.
     */
    private String is_default_avatar;
    private String msg;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIs_default_avatar() {
        return is_default_avatar;
    }

    public String getMsg() {
        return msg;
    }
}
