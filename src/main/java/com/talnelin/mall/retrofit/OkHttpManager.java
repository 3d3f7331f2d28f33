package com.talnelin.mall.retrofit;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 简单的 OkHttp 异步 GET / 表单 POST，结果以字符串在主线程回调
 */
public class OkHttpManager {

    public interface OkHttpCallback {
        void onSuccess(String content);

        void onError(String msg);
    }

    /** 一个请求参数 */
    public static class Param {
        public final String key;
        public final String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /** 参数拼到 url 的查询串上 */
    public static void get(Param[] params, String url, OkHttpCallback callback) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            deliverError(callback, "bad url: " + url);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Param p : params) {
                builder.addQueryParameter(p.key, p.value == null ? "" : p.value);
            }
        }
        execute(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    /** 参数作为表单字段 */
    public static void post(Param[] params, String url, OkHttpCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Param p : params) {
                body.add(p.key, p.value == null ? "" : p.value);
            }
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            deliverError(callback, "bad url: " + url);
            return;
        }
        execute(new Request.Builder().url(httpUrl).post(body.build()).build(), callback);
    }

    private static void execute(Request request, final OkHttpCallback callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String body = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        deliverError(callback, "HTTP " + response.code());
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onSuccess(body);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final OkHttpCallback callback, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onError(msg);
            }
        });
    }
}
