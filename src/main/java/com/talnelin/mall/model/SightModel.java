package com.talnelin.mall.model;

import android.content.Context;

/**
 * 发现页的请求模型（发现页数据现由 SightFragmentP 经 RetrofitApi 获取）
 */
public class SightModel extends BaseModel {
    public SightModel(Context context) {
        super(context);
    }
}
