/*
 * Adds a public position int, zero until assigned, to the receive string of BaseEvent.
 */
package com.talnelin.mall.event;

public class OnCateItemPositionChangeEvent extends BaseEvent {
    public int position;

    public OnCateItemPositionChangeEvent(String receive) {
        super(receive);
    }
}
