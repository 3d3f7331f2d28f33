/*
 * Adds a list of CateItem entries, assigned directly and null until then, to the receive string of
 * BaseEvent.
 */
package com.talnelin.mall.event;

import com.talnelin.mall.bean.CateItem;

import java.util.List;

public class UpdateNavigationEvent extends BaseEvent {
    public List<CateItem> cateItems;

    public UpdateNavigationEvent(String receive) {
        super(receive);
    }
}
