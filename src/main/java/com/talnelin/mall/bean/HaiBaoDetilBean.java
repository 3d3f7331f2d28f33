/*
 * Pairs an int ret with HaiBao detail data.
 */
package com.talnelin.mall.bean;

/**
 * 海报详情
 */

public class HaiBaoDetilBean {
    public int ret;
    public HaiBaoDetilData data;
}
