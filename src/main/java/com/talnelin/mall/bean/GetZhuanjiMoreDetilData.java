/*
 * A follow-up Zhuanji page: pagination, a message and its TopicItem list.
 */
package com.talnelin.mall.bean;

import java.util.List;

/**
 *专辑更多的详情
 */

public class GetZhuanjiMoreDetilData {
    public Pagination pagination;
    public String msg;
    public List<TopicItem> items;
}
