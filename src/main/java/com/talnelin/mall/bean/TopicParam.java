/*
 * Groups a type string with a list of TopicItem and a list of CateItem; both lists are null until
 * assigned.
 */
package com.talnelin.mall.bean;

import java.util.List;

/**
 * 专辑参数
 */
public class TopicParam {
    public String type;
    public List<TopicItem> items;
    public List<CateItem> cate;

}
