/*
 * Callback for BaseModel requests: raw response text and URL, or the failing call and exception.
 */
package com.talnelin.mall.listener;

import okhttp3.Call;

public interface MessageResponeListener {
    void onMessageRespone(String response, String url, Object callback);

    void onError(Call call, Exception e);
}
