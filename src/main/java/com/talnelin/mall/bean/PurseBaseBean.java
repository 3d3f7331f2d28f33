/*
 * Wallet figures with every amount as a string, so the server's formatting such as decimal places
 * is kept; parse before comparing, since "10.50" and "10.5" differ as strings.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 钱包金额
 */
public class PurseBaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String all;
    private String available;
    private String cash;
    private String income;
    private String total_money_weixin;

    public String getAll() {
        return all;
    }

    public String getAvailable() {
        return available;
    }

    public String getCash() {
        return cash;
    }

    public String getIncome() {
        return income;
    }

    public String getTotal_money_weixin() {
        return total_money_weixin;
    }
}
