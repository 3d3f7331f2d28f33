/*
 * Wallet envelope; because it is Serializable, serializing it only succeeds when its data object
 * is serializable too.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 钱包返回：data.money 为各项金额。
 */
public class PurseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int ret;
    private PurseMoneyBean data;

    public int getRet() {
        return ret;
    }

    public PurseMoneyBean getData() {
        return data;
    }
}
