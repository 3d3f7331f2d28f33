/*
 * Holds a list of TopicItem entries, null until assigned.
 */
package com.talnelin.mall.event;

import com.talnelin.mall.bean.TopicItem;

import java.util.List;

public class UpdateNativeEvent {
    public List<TopicItem> cateItems;
}
