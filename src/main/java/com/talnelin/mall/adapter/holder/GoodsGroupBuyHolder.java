/*
 * Holder for the group-buy section of a product detail page; it only wraps the view.
 */
package com.talnelin.mall.adapter.holder;

import android.view.View;

/**
 * 商品详情拼团模块Holder
 */
public class GoodsGroupBuyHolder extends BaseHolder {

    public GoodsGroupBuyHolder(View itemView) {
        super(itemView);
    }
}
