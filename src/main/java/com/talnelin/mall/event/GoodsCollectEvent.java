/*
 * Pairs a goods_id with an isCollect flag, both set by the constructor.
 */
package com.talnelin.mall.event;

public class GoodsCollectEvent {
    public String goods_id;
    public boolean isCollect;
    public GoodsCollectEvent(String goods_id, boolean isCollect){
        this.goods_id = goods_id;
        this.isCollect = isCollect;
    }
}
