/*
 * Pairs an int ret with the Zhuanji detail payload.
 */
package com.talnelin.mall.bean;

/**
 * 専辑详情
 */

public class GetZhuanjiDetilBean {
    public int ret;
    public GetZhuanjiDetilData data;
}
