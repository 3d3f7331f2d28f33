/*
 * Pairs a site_id with an isCollect flag, both set by the constructor.
 */
package com.talnelin.mall.event;

public class StoreCollectEvent {
    public String site_id;
    public boolean isCollect;
    public StoreCollectEvent(String site_id, boolean isCollect){
        this.site_id = site_id;
        this.isCollect = isCollect;
    }
}
