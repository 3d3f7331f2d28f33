/*
 * Pairs a public int ret with a private MessagePushInfoBean that is reached only through getData
 * and setData.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

public class MessageDataBean implements Serializable {
    private MessagePushInfoBean data;
    public int ret;

    public MessagePushInfoBean getData() {
        return data;
    }

    public void setData(MessagePushInfoBean data) {
        this.data = data;
    }
}
