/*
 * Tells the customer-service backend a message was read, with one GET that shows the loading
 * dialog.
 */
package com.talnelin.mall.model;

import android.content.Context;

import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.listener.MessageResponeListener;

import java.util.HashMap;
import java.util.Map;

public class ChatModel extends BaseModel {
    public ChatModel(Context context) {
        super(context);
    }


    /**
     * 通知客服消息已读
     *
     * @param orgId
     * @param listener
     */
    public void noticeRead(int orgId, String token, int guestId, String type, String msgId, String kfCode, MessageResponeListener listener) {
        // orgId and guestId are sent as decimal strings, for example 42 becomes "42"; no access
        // token is added to this request.
        Map<String, String> params = new HashMap<>();
        params.put("orgId", orgId + "");
        params.put("token", token);
        params.put("guestId", guestId + "");
        params.put("type", type);
        params.put("msgId", msgId);
        getExecute(ApiDefine.CHAT_MSG_READ, params, listener, true);
    }


}
