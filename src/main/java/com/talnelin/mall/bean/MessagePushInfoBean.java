/*
 * Wraps the pushed message list; setMessage keeps the caller's list reference, so later changes to
 * it show through getMessage.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 消息推送信息实体类
 */

public class MessagePushInfoBean implements Serializable{
    private List<MessagePushBean> message;

    public List<MessagePushBean> getMessage() {
        return message;
    }

    public void setMessage(List<MessagePushBean> message) {
        this.message = message;
    }
}
