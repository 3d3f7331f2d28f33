/*
 * Holds a string status code and a list of past chat entries; the list is null when no value is
 * set.
 */
package com.talnelin.mall.bean;

import java.util.List;

/**
 * 客服聊天记录返回：retCode 为 "200" 表示成功。
 */
public class ChatHistoryBean {
    private String retCode;
    private List<ChatHistoryBaseBean> chatList;

    public String getRetCode() {
        return retCode;
    }

    public List<ChatHistoryBaseBean> getChatList() {
        return chatList;
    }
}
