package com.talnelin.mall.model;

import android.content.Context;

import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.listener.MessageResponeListener;
import com.talnelin.mall.utils.SPHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 短链接服务
 */
public class ShortUrlModel extends BaseModel {
    public ShortUrlModel(Context context) {
        super(context);
    }

    /**
     * 把长链接换成短链接；返回体为 ResponseBean&lt;ShortUrlBean&gt;（{ret, data{url}}），由 listener 解析
     */
    public void getShortUrl(String longUrl, MessageResponeListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("url", longUrl);
        params.put("access_token", SPHelper.getAccess_token());
        postExecute(ApiDefine.SHORT_URL, params, listener, false);
    }
}
