/*
 * Serializable chat message record. It is built either empty or from an org.json JSONObject, and
 * its string fields are exposed through plain getters and setters. The JSON constructor fills six
 * optional fields only when their keys are present. It then reads five fields that it expects to
 * be present and stops at the first one that is missing.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;


public class ChatHistoryBaseBean implements Serializable {
    private String msgType;
    private String createTime;

    /**
     * createTime and clientMsgId are never read by the JSON constructor; they change only through
     * their setters.
     */
    private String clientMsgId;
    private String messageId;
    private String kfCode;
    private String kfName;
    private String kfHeadImg;
    private String guestId;
    private String gName;
    private String gHeadImg;
    private String orgId;
    private String msg;
    private String sendTime;

    public ChatHistoryBaseBean(){

    }

    public ChatHistoryBaseBean(JSONObject jsonObject){
        // A null jsonObject leaves every field null.
        if(jsonObject!=null){
            try{
                // Each has() check keeps a missing optional key from throwing, so the field just
                // stays null.
                if(jsonObject.has("kfCode"))
                    kfCode = jsonObject.getString("kfCode");
                if(jsonObject.has("kfName"))
                    kfName = jsonObject.getString("kfName");
                if(jsonObject.has("kfHeadImg"))
                    kfHeadImg = jsonObject.getString("kfHeadImg");
                if(jsonObject.has("guestId"))
                    guestId = jsonObject.getString("guestId");
                if(jsonObject.has("gName"))
                    gName = jsonObject.getString("gName");
                if(jsonObject.has("gHeadImg"))
                    gHeadImg = jsonObject.getString("gHeadImg");

                // These five getString calls have no has() guard and run in this order. The first
                // missing key throws JSONException, which skips every assignment after it. For
                // example, if orgId is missing, msgType is set but orgId, msg, sendTime and
                // messageId stay null.
                msgType = jsonObject.getString("msgType");
                orgId = jsonObject.getString("orgId");
                msg =  jsonObject.getString("msg");
                sendTime = jsonObject.getString("sendTime");
                messageId = jsonObject.getString("messageId");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getClientMsgId() {
        return clientMsgId;
    }

    public void setClientMsgId(String clientMsgId) {
        this.clientMsgId = clientMsgId;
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

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
