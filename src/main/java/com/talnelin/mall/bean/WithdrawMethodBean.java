/*
 * Wraps a WithdrawMethodDataBean as data on top of what BaseBean provides, and is Serializable.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 提现方式实体类
 */
public class WithdrawMethodBean extends BaseBean implements Serializable {

    /**
     * Changing this value makes instances serialized earlier fail to deserialize with
     * InvalidClassException; repeating the value in WithdrawMethodDataBean is allowed because each
     * class is checked on its own.
     */
    private static final long serialVersionUID = 8173515585896994775L;
    private WithdrawMethodDataBean data;

    public WithdrawMethodDataBean getData() {
        return data;
    }

    public void setData(WithdrawMethodDataBean data) {
        this.data = data;
    }
}
