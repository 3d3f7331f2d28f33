/*
 * Adds a cate_id string, assigned directly, to the receive string of BaseEvent.
 */
package com.talnelin.mall.event;

public class OnSelectCateChangeEvent extends BaseEvent {
    public String cate_id;

    public OnSelectCateChangeEvent(String receive) {
        super(receive);
    }

}
