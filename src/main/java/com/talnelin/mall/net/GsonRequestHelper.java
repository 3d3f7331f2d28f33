package com.talnelin.mall.net;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.talnelin.mall.R;
import com.talnelin.mall.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley + Gson 的请求助手：发出请求，把返回的 JSON 解析成调用方给出的类，
 * 在主线程通过 OnResponseListener 回调（监听器在回调时才读取，所以可以在 send 之后再设置）。
 * showDialog 为 true 时请求期间显示加载框，收到结果后关闭。所有助手共用一个请求队列。
 */
public class GsonRequestHelper {

    public interface OnResponseListener {
        void onSuccess(Object data);

        void onError(VolleyError error);
    }

    private static final int TIMEOUT_MS = 15000;
    private static RequestQueue requestQueue;
    private static Context queueContext;

    protected final Context context;
    private final Gson gson = new Gson();
    private OnResponseListener onResponseListener;
    private Dialog dialog;

    public GsonRequestHelper(Context context) {
        this.context = context;
    }

    static synchronized RequestQueue getRequestQueue(Context context) {
        Context app = context.getApplicationContext();
        if (requestQueue == null || queueContext != app) {
            if (requestQueue != null) {
                requestQueue.stop();
            }
            requestQueue = Volley.newRequestQueue(app);
            queueContext = app;
        }
        return requestQueue;
    }

    public void setOnResponseListener(OnResponseListener onResponseListener) {
        this.onResponseListener = onResponseListener;
    }

    /** 加载框（第一次取时创建） */
    public Dialog getDialog() {
        if (dialog == null) {
            dialog = createLoadingDialog();
        }
        return dialog;
    }

    /** 表单 POST，params 为表单字段 */
    public void sendPOSTRequest(String url, Class<?> clazz, Map<String, String> params, boolean showDialog, Object tag) {
        send(Request.Method.POST, url, clazz, params, showDialog, tag);
    }

    /** GET，参数由调用方拼在 url 上 */
    public void sendGETRequest(String url, Class<?> clazz, boolean showDialog, Object tag) {
        send(Request.Method.GET, url, clazz, null, showDialog, tag);
    }

    /** DELETE，参数由调用方拼在 url 上 */
    public void sendDELETERequest(String url, Class<?> clazz, boolean showDialog, Object tag) {
        send(Request.Method.DELETE, url, clazz, null, showDialog, tag);
    }

    private void send(int method, final String url, final Class<?> clazz, Map<String, String> params,
                      final boolean showDialog, Object tag) {
        if (showDialog) {
            showLoading();
        }
        GsonRequest request = new GsonRequest(method, url, params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("GsonRequestHelper", url + " failed: " + error);
                if (showDialog) {
                    dismissLoading();
                }
                if (onResponseListener != null) {
                    onResponseListener.onError(error);
                }
            }
        }) {
            @Override
            protected Object parse(String json) {
                LogUtils.e(url, json);
                return gson.fromJson(json, clazz);
            }

            @Override
            protected void deliverResponse(Object response) {
                if (showDialog) {
                    dismissLoading();
                }
                if (onResponseListener != null) {
                    onResponseListener.onSuccess(response);
                }
            }
        };
        if (tag != null) {
            request.setTag(tag);
        }
        getRequestQueue(context).add(request);
    }

    private void showLoading() {
        try {
            getDialog().show();
        } catch (Exception e) {
            // 非 Activity 的 context 或页面已结束时无法显示，请求照常发出
            LogUtils.e("GsonRequestHelper", "dialog: " + e);
        }
    }

    private void dismissLoading() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    private Dialog createLoadingDialog() {
        View v = LayoutInflater.from(context).inflate(R.layout.loading_view, null);
        final Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    loadingDialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        return loadingDialog;
    }

    /** 返回体按 UTF-8（或响应头给出的编码）读成字符串，再交给 parse */
    private abstract static class GsonRequest extends Request<Object> {
        private final Map<String, String> params;

        GsonRequest(int method, String url, Map<String, String> params, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.params = params;
            setShouldCache(false);
            // 不自动重发，避免 POST 被服务器执行两次
            setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            if (params == null) {
                return null;
            }
            Map<String, String> clean = new HashMap<>();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null) {
                    clean.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            return clean;
        }

        protected abstract Object parse(String json);

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            try {
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                return Response.success(parse(json), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (RuntimeException e) {
                return Response.error(new ParseError(e));
            }
        }
    }
}
