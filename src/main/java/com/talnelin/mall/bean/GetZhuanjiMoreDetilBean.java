/*
 * Pairs an int ret with a further page of Zhuanji items.
 */
package com.talnelin.mall.bean;

/**
 *专辑更多的详情
 */

public class GetZhuanjiMoreDetilBean {
    public int ret;
    public GetZhuanjiMoreDetilData data;
}
