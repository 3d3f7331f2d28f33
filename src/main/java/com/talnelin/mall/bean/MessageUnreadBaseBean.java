/*
 * Holds two unread-message indicators as strings behind getters and setters.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 全局实体类
 */

public class MessageUnreadBaseBean implements Serializable{
    /**
     * Because these are strings, they are checked against "0" as text, and a null means never set,
     * not zero.
     */
    private String tx_sms;//0是没有未读消息
    private String tx_sys_sms;//0是没有未读消息
    private static final long serialVersionUID = 1L;

    public String getTx_sys_sms() {
        return tx_sys_sms;
    }

    public void setTx_sys_sms(String tx_sys_sms) {
        this.tx_sys_sms = tx_sys_sms;
    }

    public String getTx_sms() {
        return tx_sms;
    }

    public void setTx_sms(String tx_sms) {
        this.tx_sms = tx_sms;
    }
}
