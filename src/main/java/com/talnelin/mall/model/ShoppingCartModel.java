package com.talnelin.mall.model;

import android.content.Context;

/**
 * 购物车的请求模型（购物车接口目前都走 RetrofitApi，这里只承接 BaseModel 的公共能力）
 */
public class ShoppingCartModel extends BaseModel {
    public ShoppingCartModel(Context context) {
        super(context);
    }
}
