/*
 * One wallet entry: amount as a string, intro, a created_at string, icon, and an int change_type
 * that defaults to 0.
 */
package com.talnelin.mall.bean;

public class WalletDetailBean {

    public String amount;
    public String intro;
    public String created_at;
    public String icon;
    public int change_type;
}
