/*
 * Holds one chat message as strings: the message and client message ids, the kf code, name and
 * head image, the guest id, g name and head image, the message type, org id, text and send time.
 * It is built empty and filled by setters, or read from a JSONObject by the second constructor.
 * Each getter returns the stored field unchanged.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天新的数据
 */

public class MessageNewBean implements Serializable {

    /**
     * No field is final; both constructors leave any field they do not set as null.
     */
    private String messageId;
    private String kfCode;
    private String kfName;
    private String kfHeadImg;
    private String guestId;
    private String gName;
    private String gHeadImg;
    private String msgType;
    private String orgId;
    private String msg;
    private String clientMsgId;
    /**
     * Kept as a string, so any time arithmetic needs a parse first.
     */
    private String sendTime;

    public MessageNewBean() {
        super();
    }

    /**
     * A null json throws NullPointerException here, which is not caught. Every key is optional;
     * a missing key leaves its field null and the other fields are still filled.
     */
    public MessageNewBean(JSONObject json) {
        super();
        try {
            // Only messageId goes through has() and getString; the guard skips a missing key, and
            // getString is declared to throw JSONException, which the catch below handles.
            if (json.has("messageId")) {
                this.messageId = json.getString("messageId");
            }
            // optString with a null fallback leaves the field null for a missing key instead of
            // throwing.
            this.kfCode = json.optString("kfCode", null);
            this.kfName = json.optString("kfName", null);
            this.kfHeadImg = json.optString("kfHeadImg", null);
            this.guestId = json.optString("guestId", null);
            this.gName = json.optString("gName", null);
            this.gHeadImg = json.optString("gHeadImg", null);
            this.msgType = json.optString("msgType", null);
            this.orgId = json.optString("orgId", null);
            this.msg = json.optString("msg", null);
            this.clientMsgId = json.optString("clientMsgId", null);
            this.sendTime = json.optString("sendTime", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getKfCode() {
        return kfCode;
    }

    public void setKfCode(String kfCode) {
        this.kfCode = kfCode;
    }

    public String getKfName() {
        return kfName;
    }

    public void setKfName(String kfName) {
        this.kfName = kfName;
    }

    public String getKfHeadImg() {
        return kfHeadImg;
    }

    public void setKfHeadImg(String kfHeadImg) {
        this.kfHeadImg = kfHeadImg;
    }

    public String getGuestId() {
        return guestId;
    }

    public void setGuestId(String guestId) {
        this.guestId = guestId;
    }

    /**
     * The accessors are getgName and setgName, matching the field name, so callers must use that
     * exact spelling.
     */
    public String getgName() {
        return gName;
    }

    public void setgName(String gName) {
        this.gName = gName;
    }

    public String getgHeadImg() {
        return gHeadImg;
    }

    public void setgHeadImg(String gHeadImg) {
        this.gHeadImg = gHeadImg;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getClientMsgId() {
        return clientMsgId;
    }

    public void setClientMsgId(String clientMsgId) {
        this.clientMsgId = clientMsgId;
    }
}
