/*
 * Serializable push message with an id, a title, content and a link, all strings read through
 * getters.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 推送的消息
 */
public class MessagePushBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kept as a string, so ids compare as text rather than as numbers.
     */
    private String message_id;
    private String title;
    private String content;
    private String url;

    public String getMessage_id() {
        return message_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
