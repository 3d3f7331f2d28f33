/*
 * Holder for the coupon section of a product detail page; it exposes couponLayout to whatever code
 * binds it.
 */
package com.talnelin.mall.adapter.holder;

import android.view.View;

import com.talnelin.mall.R;

/**
 * 商品详情优惠券模块Holder
 */
public class GoodsCouponHolder extends BaseHolder {

    public View couponLayout;

    public GoodsCouponHolder(View itemView) {
        super(itemView);
        couponLayout = itemView.findViewById(R.id.couponLayout);
    }
}
