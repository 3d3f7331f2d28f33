/*
 * Holds a message and one BonusInfo detail.
 */
package com.talnelin.mall.bean;

public class BonusDetilData {
    public String msg;
    public BonusInfo bonus_detil;
}
