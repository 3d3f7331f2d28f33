/*
 * Wraps an MsgUnreadBean behind getData and setData; data is null until set.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 全局实体类
 */

public class MsgUnreadBaseBean implements Serializable{
    private MsgUnreadBean data;


    public MsgUnreadBean getData() {
        return data;
    }

    public void setData(MsgUnreadBean data) {
        this.data = data;
    }
}
