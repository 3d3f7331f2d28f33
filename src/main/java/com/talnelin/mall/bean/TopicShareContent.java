/*
 * Pairs an int ret, which defaults to 0, with a GetZhuanjiDetilData payload.
 */
package com.talnelin.mall.bean;

/**
 * 分享专辑的内容
 */
public class TopicShareContent {
    public int ret;
    public GetZhuanjiDetilData data;

}
