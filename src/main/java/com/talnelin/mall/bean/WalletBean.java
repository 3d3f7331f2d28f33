/*
 * Holds an amount string, an int count, msg and a list of details; details starts as an empty
 * ArrayList, so it is non-null unless reassigned.
 */
package com.talnelin.mall.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包数据
 */

public class WalletBean {

    public String amount;
    public int count;
    public String msg;
    public List<WalletDetailBean> details=new ArrayList<>();


}
