/*
 * One withdrawal record. status holds the raw code and status_desc its text, while money and
 * data_date stay as the server formats them.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 提现记录；method_type 为 "1" 是微信，其它为支付宝。
 */
public class PurseWithdrawBaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String status;
    private String status_desc;
    private String money;
    private String data_date;
    /**
     * Compare method_type as a string, for example "1".equals(method_type); by the rule above, any
     * other value, including null, falls to the Alipay case.
     */
    private String method_type;
    private String account;

    public String getStatus() {
        return status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public String getMoney() {
        return money;
    }

    public String getData_date() {
        return data_date;
    }

    public String getMethod_type() {
        return method_type;
    }

    public String getAccount() {
        return account;
    }
}
