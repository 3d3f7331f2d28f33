/*
 * Wraps a single MessageNewBean, read through its only getter.
 */
package com.talnelin.mall.bean;

/**
 * 聊天推送消息外壳
 */
public class MessageNewInfoBean {
    private MessageNewBean msgInfo;

    public MessageNewBean getMsgInfo() {
        return msgInfo;
    }
}
