/*
 * Holds a customer-service contact's code, nickname and avatar, filled either through setters or
 * from a JSONObject.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客服ID
 */

public class CustomerInfoBean implements Serializable{

    private String kfCode;
    private String nickName;
    private String headImg;

    public CustomerInfoBean() {
        super();
    }

    public CustomerInfoBean(JSONObject json) {
        super();
        // A null json leaves every field null, and no exception escapes.
        if (json != null) {
            try {
                // getString throws when a key is missing, and the catch ends the reads, so order
                // matters: if nickName is missing, kfCode is kept while nickName and headImg stay
                // null.
                this.kfCode = json.getString("kfCode");
                this.nickName = json.getString("nickName");
                this.headImg = json.getString("headImg");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    public String getKfCode() {
        return kfCode;
    }

    public void setKfCode(String kfCode) {
        this.kfCode = kfCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
