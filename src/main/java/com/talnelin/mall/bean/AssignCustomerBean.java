/*
 * Serializable holder for a result message, a list of chat history entries and a CustomerInfoBean.
 * Serializing it also requires the list items and kfInfo to be serializable; ChatHistoryBaseBean
 * is.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;
import java.util.List;


public class AssignCustomerBean implements Serializable{
    private String retMsg;
    /**
     * Holds ChatHistoryBaseBean entries; null until setMsgList is called.
     */
    private List<ChatHistoryBaseBean> msgList;
    private CustomerInfoBean kfInfo;

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public List<ChatHistoryBaseBean> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<ChatHistoryBaseBean> msgList) {
        this.msgList = msgList;
    }

    public CustomerInfoBean getKfInfo() {
        return kfInfo;
    }

    public void setKfInfo(CustomerInfoBean kfInfo) {
        this.kfInfo = kfInfo;
    }
}
