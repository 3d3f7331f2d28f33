/*
 * Holds a dx and dy pair of public ints, zero until assigned.
 */
package com.talnelin.mall.event;

public class DiscoverCateListScrollEvent {
    public int dx;
    public int dy;
}
