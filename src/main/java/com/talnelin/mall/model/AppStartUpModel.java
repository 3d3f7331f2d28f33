/*
 * Fetches start-screen grid data with a single GET that carries the saved access token.
 */
package com.talnelin.mall.model;

import android.content.Context;

import com.talnelin.mall.listener.MessageResponeListener;
import com.talnelin.mall.utils.SPHelper;

import java.util.HashMap;
import java.util.Map;

public class AppStartUpModel extends BaseModel {

    public AppStartUpModel(Context context) {
        super(context);
    }


    /**
     * 获取启动界面的九宫格数据
     *
     * @param id
     * @param listener
     */

    public void getNineGridData(String id, boolean showDialog, MessageResponeListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        // id is used as the whole request URL, not as a parameter, and showDialog decides whether
        // the loading dialog appears.
        getExecute(id, params, listener, showDialog);
    }


}
