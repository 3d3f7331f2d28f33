/*
 * There are no accessors, so these private fields are reached only by Gson through reflection, and
 * renaming one changes its JSON key.
 */
package com.talnelin.mall.bean;

import java.util.List;

/**
 * 微信 sns/userinfo 返回，原样转成 JSON 交给服务器。
 */
public class WXUserInfoBaseBean {
    private String openid;
    private String nickname;
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private List<String> privilege;
    private String unionid;
}
