/*
 * Serializable record of one withdrawal method. Its id, type, name and account are read-only, and
 * selected is the only field with a setter, so it is the one value callers can change.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 提现方式；type 为 1 是微信，2 是支付宝。
 */
public class WithdrawMethodListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Kept as a String code ("1" or "2" per the class comment), so compare it with equals rather
     * than ==.
     */
    private String type;
    private String name;
    private String account;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
