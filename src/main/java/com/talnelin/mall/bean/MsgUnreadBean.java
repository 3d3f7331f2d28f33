/*
 * Serializable pair of unread flags for two kinds of message, kept as strings.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 未读消息标记，"0" 表示没有未读消息
 */
public class MsgUnreadBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Any check against "0" is a string comparison, not a numeric one.
     */
    private String tx_sms;
    private String tx_sys_sms;

    public String getTx_sms() {
        return tx_sms;
    }

    public String getTx_sys_sms() {
        return tx_sys_sms;
    }
}
