/*
 * Holds a single position int, zero until assigned.
 */
package com.talnelin.mall.event;

public class StoreCatesInitEvent {
    public int position;
}
