/*
 * Holds one dy int, zero until assigned.
 */
package com.talnelin.mall.event;

public class TopDownEvent {
    public int dy;
}
