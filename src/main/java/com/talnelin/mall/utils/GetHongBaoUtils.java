/*
 * Fetches the logged-in user's red-packet messages from the server and, when any come back, opens
 * HongBaoActivity to list them. getHongBaoList decides whether to send at all: on the discover
 * path only when logged in and more than ten minutes have passed since the last request time kept
 * in SPHelper, otherwise whenever logged in. getHongBao posts the access token, records the
 * request time, and on a good reply copies each message's id and bonus text into two lists carried
 * by the intent. Request errors are ignored without any message.
 */
package com.talnelin.mall.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.talnelin.mall.HongBaoActivity;
import com.talnelin.mall.bean.MessageBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetHongBaoUtils {

    /**
     * 获取红包
     */
    public static void getHongBaoList(final Context context,boolean isDiscover) {

        if(isDiscover){
            // 10*60*1000 is 600,000 ms, so a call 599 seconds after the last request sends nothing
            // and one at 601 seconds sends.
            if(JumpLoginUtils.isLogin()&&(System.currentTimeMillis()-SPHelper.getLastGetHongBaoListTime()>10*60*1000)){//判断是否登录 和两次请求时间间隔超过十分钟
                getHongBao(context);
            }
        }else {//已登录情况下弹出红包
            if(JumpLoginUtils.isLogin()) {
                getHongBao(context);
            }
        }
    }

    /**
     *  获取红包
     */
    private static void getHongBao(final Context context) {
        GsonRequestHelper helper = new GsonRequestHelper(context);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        helper.sendPOSTRequest(ApiDefine.GET_HONGBAO_LIST,MessageBean.class,params,false,null);
        // The time is saved when the request goes out, not when it succeeds, so a failed request
        // still starts the ten-minute wait.
        SPHelper.setLastGetHongBaoListTime(System.currentTimeMillis());
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(Object data) {
                if (data != null && data instanceof MessageBean) {
                    try {
                        MessageBean messageBean = (MessageBean) data;
                        // ret 0 marks success and an empty message list opens nothing; a null data
                        // or message list throws, and the catch below only prints it.
                        if (messageBean.ret == 0 && messageBean.data.message.size()>0) {
                            // Index i in both lists belongs to the same message, so the receiving
                            // activity can pair ids and titles by position.
                            ArrayList<String> msgIds = new ArrayList<>();
                            ArrayList<String> msgTitles = new ArrayList<>();
                            for (int i=0;i<messageBean.data.message.size();i++){
                                msgIds.add(messageBean.data.message.get(i).message_id);
                                msgTitles.add(messageBean.data.message.get(i).bonus_msg);
                            }

                            Intent intent = new Intent(context, HongBaoActivity.class);
                            // The context may not be an Activity, and starting an activity from a
                            // non-activity context needs a new task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putStringArrayListExtra("messageIds", msgIds);
                            intent.putStringArrayListExtra("messageTitles", msgTitles);
                            // The button text and url extras are added only when non-empty, so
                            // otherwise the receiver finds them absent.
                            if (!TextUtils.isEmpty(messageBean.data.buttonText)){
                                intent.putExtra("buttonText",messageBean.data.buttonText);
                            }
                            if (!TextUtils.isEmpty(messageBean.data.url)){
                                intent.putExtra("btn_url",messageBean.data.url);
                            }
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }
}
