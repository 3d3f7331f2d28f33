/*
 * Holds a ret code and a BonusDetilData payload.
 */
package com.talnelin.mall.bean;

public class BonusDetilBean {
    public int ret;
    public BonusDetilData data;
}
