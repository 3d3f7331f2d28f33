/*
 * Serializable holder for one message string, reused as the data part of CartBean and
 * FetchBaseBean.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 接口 data 属性：只带提示信息 msg。
 */
public class BaseDataBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String msg;

    public String getMsg() {
        return msg;
    }
}
