/*
 * Fetches the personal-center menu and checks for pending customer-service messages through GET
 * requests.
 */
package com.talnelin.mall.model;

import android.content.Context;

import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.listener.MessageResponeListener;
import com.talnelin.mall.utils.SPHelper;

import java.util.HashMap;
import java.util.Map;

public class PersonalCenterModel extends BaseModel {
    public PersonalCenterModel(Context context) {
        super(context);
    }


    /**
     * 获取画面内容
     *
     * @param listener
     */

    public void getPesonalMenu(MessageResponeListener listener) {
        Map<String, String> param = new HashMap<>();
        String token = SPHelper.getAccess_token();
        param.put("access_token", token);
        // The menu request shows the loading dialog while it runs.
        getExecute(ApiDefine.PERSONAL_MENU_NEW, param, listener, true);
    }


    /**
     * 检查客服消息
     *
     * @param org_id
     * @param user_id
     * @param listener
     */
    public void chatCheckMsg(String org_id, String user_id, MessageResponeListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("orgId", org_id);
        params.put("uid", user_id);
        // sign is a fixed string, not derived from the other parameters; timestamp is the current
        // time in milliseconds as a decimal string.
        params.put("sign", "aabbcc");
        params.put("timestamp", System.currentTimeMillis() + "");

        // No access token is sent and no dialog is shown, so this check runs without blocking the
        // screen.
        getExecute(ApiDefine.CHAT_CHECK_MSG, params, listener, false);
    }
}
