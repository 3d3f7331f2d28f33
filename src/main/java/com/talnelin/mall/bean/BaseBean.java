/*
 * Serializable base for responses whose status is a string; subclasses inherit getRet and share
 * the fixed serialVersionUID.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 基础实体类：ret 为字符串，"0" 表示成功（WithdrawMethodBean 等继承它）。
 */
public class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ret;

    public String getRet() {
        return ret;
    }
}
