/*
 * Registers a share with the server to obtain a share id, using a form POST that shows the loading
 * dialog.
 */
package com.talnelin.mall.model;

import android.content.Context;
import android.text.TextUtils;

import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.listener.MessageResponeListener;
import com.talnelin.mall.utils.SPHelper;

import java.util.HashMap;
import java.util.Map;

public class ShareModel extends BaseModel {
    public ShareModel(Context context) {
        super(context);
    }

    public void getShareId(String id, String goodsname, String url, String type, MessageResponeListener listener) {
        //share_id
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The element id and name, the shared URL and the type go to the server together with the
        // access token.
        params.put("element_id", id);
        params.put("element_name", goodsname);
        params.put("share_url", url);
        params.put("type", String.valueOf(type));
        params.put("access_token", SPHelper.getAccess_token());
        postExecute(ApiDefine.GET_SHARE_ID, params, listener, true);
    }
}
