/*
 * Adds and removes goods from the user's collection at the same endpoint, choosing the HTTP method
 * by the action.
 */
package com.talnelin.mall.model;

import android.content.Context;

import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.listener.MessageResponeListener;
import com.talnelin.mall.utils.SPHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsModel extends BaseModel {
    public GoodsModel(Context context) {
        super(context);
    }

    /**
     * Removal is a form PUT carrying a single goods_id, with the loading dialog shown.
     */
    public void goodsCancleCollect(String goods_id, MessageResponeListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goods_id);
        params.put("access_token", SPHelper.getAccess_token());
        putExecute(ApiDefine.GOODS_COLLECT, params, listener, true);
    }

    public void goodsAddCollect(List<Integer> goodsList, MessageResponeListener listener) {
        Map<String, String> params = new HashMap<>();
        // The ids go as one JSON array string, for example [12, 7] becomes "[12,7]"; this POST
        // shows no dialog.
        params.put("goods_ids", gson.toJson(goodsList));
        params.put("access_token", SPHelper.getAccess_token());
        postExecute(ApiDefine.GOODS_COLLECT, params, listener);
    }
}
