package com.talnelin.mall.net;

import android.content.Context;

import java.util.Map;

/**
 * 不显示加载框的 POST（统计事件、设备 token 上报等），结果只在设置了监听时回调
 */
public class GsonIncidentRequestHelper extends GsonRequestHelper {

    public GsonIncidentRequestHelper(Context context) {
        super(context);
    }

    public void sendPOSTRequest(String url, Class<?> clazz, Map<String, String> params, Object tag) {
        sendPOSTRequest(url, clazz, params, false, tag);
    }
}
