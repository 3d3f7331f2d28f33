/*
 * Holds a dx and dy pair of public ints, zero until assigned.
 */
package com.talnelin.mall.event;

public class TopicCateListScrollEvent {
    public int dx;
    public int dy;
}
