/*
 * Adds a list of Card items, assigned directly and null until then, to the receive string of
 * BaseEvent.
 */
package com.talnelin.mall.event;

import com.talnelin.mall.bean.Card;

import java.util.List;

public class UpdateDiscoverCateEvent extends BaseEvent {
    public List<Card> cateItems;

    public UpdateDiscoverCateEvent(String receive) {
        super(receive);
    }
}
