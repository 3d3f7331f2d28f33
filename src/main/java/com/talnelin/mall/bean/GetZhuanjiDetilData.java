/*
 * Zhuanji detail payload: a message, a Topic, its TopicParam list and the pagination state.
 */
package com.talnelin.mall.bean;

import java.util.List;

/**
 * 専辑详情
 */

public class GetZhuanjiDetilData {
    public String msg;
    public Topic activity;
    public List<TopicParam> params;
    public Pagination pagination;
}
