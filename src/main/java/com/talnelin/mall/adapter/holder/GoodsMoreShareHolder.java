/*
 * Holder that wraps a product detail section view and binds nothing itself.
 */
package com.talnelin.mall.adapter.holder;

import android.view.View;

/**
 * 商品详情赚享更多模块Holder
 */
public class GoodsMoreShareHolder extends BaseHolder {
    public GoodsMoreShareHolder(View itemView) {
        super(itemView);
    }
}
