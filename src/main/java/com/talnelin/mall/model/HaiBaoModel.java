/*
 * Requests poster data for a group-buy share with one GET that shows the loading dialog.
 */
package com.talnelin.mall.model;

import android.content.Context;

import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.listener.MessageResponeListener;
import com.talnelin.mall.utils.SPHelper;

import java.util.HashMap;
import java.util.Map;

public class HaiBaoModel extends BaseModel {
    public HaiBaoModel(Context context) {
        super(context);
    }


    /**
     * 生成海报
     *
     * @param listener
     */

    public void getGroupbuyHaibaoData(String shareId, MessageResponeListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        // shareId is appended to the endpoint path; only the access token goes in the query.
        getExecute(ApiDefine.GROUPBUY_HAIBAO + shareId, params, listener, true);
    }
}
