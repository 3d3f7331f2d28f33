/*
 * One team member with nickname, mobile and avatar as strings, read-only and filled by Gson.
 */
package com.talnelin.mall.bean;

/**
 * 团队成员
 */
public class TeamBaseBean {
    private String nickname;
    private String mobile;
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }
}
