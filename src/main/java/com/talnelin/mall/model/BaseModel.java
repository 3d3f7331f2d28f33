/*
 * Wraps OkHttpUtils for the app's models with GET, form POST, form PUT, DELETE and multipart
 * uploads, each sending a User-Agent built from the system agent plus the app version code, most
 * also a device_id header. A loading dialog is created once per model when a call asks for it,
 * shown before the request and dismissed from the callback. Results go to a
 * MessageResponeListener: success passes the raw body and URL, while failure of GET, POST, PUT or
 * DELETE runs handleError, which dismisses the dialog and shows a network toast, then calls the
 * listener's onError. A listener exception during success is routed into that same onError path.
 */
package com.talnelin.mall.model;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.talnelin.mall.MallApp;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.BaseResponse;
import com.talnelin.mall.listener.MessageResponeListener;
import com.talnelin.mall.utils.ContentUtil;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

public class BaseModel {
    public Context mContext;
    /**
     * Shared Gson instance subclasses use to serialize parameters, as GoodsModel does for its id
     * list.
     */
    public Gson gson = new Gson();
    /**
     * One dialog per model instance, created on the first request that asks for it and reused
     * afterwards; null until then.
     */
    private Dialog dialog;

    public BaseModel(Context context) {
        this.mContext = context;
    }

    /**
     * Shortcut for a GET that shows no loading dialog.
     */
    protected void getExecute(String url, Map<String, String> params, MessageResponeListener listener) {
        getExecute(url, params, listener, false);
    }

    /**
     * Example: an agent of "Dalvik/2.1.0" with version code 5 gives "Dalvik/2.1.0 121App/5".
     */
    private String getUserAgent() {
        String userAgent = System.getProperty("http.agent");
        String append = " 121App/" + ContentUtil.getVersionCode();
        return userAgent + append;
    }

    /**
     * Null check lets this run from the back key, handleError or uploads even before any dialog
     * was created.
     */
    private void cancelDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * setCancelable(false) blocks the default back behaviour, so the key listener below is what
     * lets the user dismiss the dialog with a back press.
     */
    private Dialog createLoadingDialog(Context pContext) {
        View v = LayoutInflater.from(pContext).inflate(R.layout.loading_view, null);
        Dialog loadingDialog = new Dialog(pContext, R.style.loading_dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first event of a back press (repeat count 0) dismisses and is consumed;
                // other keys return false and pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    cancelDialog();
                    return true;
                }
                return false;
            }
        });

        ProgressBar progress_bg = (ProgressBar) v.findViewById(R.id.progress_bg);
        return loadingDialog;
    }

    /**
     * Does nothing when showDialog is false; otherwise creates the dialog on first use and shows
     * it.
     */
    private void initDialog(boolean showDialog) {
        if (showDialog) {
            if (dialog == null)
                dialog = createLoadingDialog(mContext);
            showDialog();
        }
    }

    private void showDialog() {
        // show() can throw when the dialog's window cannot be added; the exception is printed and
        // the request still goes out.
        try {
            if (dialog != null)
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET with params as query parameters. Both callbacks check the listener for null, and the
     * dialog is dismissed only if this call asked for it.
     */
    protected void getExecute(final String url, Map<String, String> params, final MessageResponeListener listener
            , final boolean showDialog) {
        initDialog(showDialog);

        OkHttpUtils
                .get()
                .params(params)
                .addHeader("User-Agent", getUserAgent())
                .addHeader("device_id", "" + Utils.getMobileIMEI(MallApp.getInstance()))
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // handleError already dismisses the dialog and shows the failure toast
                        // before the listener hears about the error.
                        handleError();
                        LogUtils.e("onError:", e.getMessage());
                        if (showDialog)
                            dialog.dismiss();
                        // As in onResponse, a null listener is skipped.
                        if (listener != null)
                            listener.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (showDialog)
                            dialog.dismiss();
                        // Every response body is logged under its URL before the listener runs.
                        LogUtils.e(url, response);

                        // An exception thrown by the listener while handling the body is sent to
                        // this callback's onError with a null call, so the user gets the failure
                        // toast and the listener gets onError after its own onMessageRespone
                        // failed.
                        try {
                            if (listener != null) {
                                listener.onMessageRespone(response, url, null);
                            }
                        } catch (Exception e) {
                            onError(null, e, id);
                        }
                    }

                });
    }

    /**
     * Shortcut for a POST that shows no loading dialog.
     */
    protected void postExecute(String url, Map<String, String> params, final MessageResponeListener listener) {
        postExecute(url, params, listener, false);
    }

    /**
     * Event reporting POST with no dialog, no toast and no listener; both outcomes are only
     * logged.
     */
    protected void incident(final String url, Map<String, String> params) {
        OkHttpUtils
                .post()
                .params(params)
                .url(url)
                .addHeader("User-Agent", getUserAgent())
                .addHeader("device_id", "" + Utils.getMobileIMEI(MallApp.getInstance()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures here are only logged; nothing is shown to the user and nothing
                        // retries.
                        LogUtils.e("onError:", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e(url, response);
                    }

                });
    }

    /**
     * Form POST with the same dialog, error and listener handling as the GET version.
     */
    protected void postExecute(final String url, Map<String, String> params, final MessageResponeListener listener
            , final boolean showDialog) {
        initDialog(showDialog);
        OkHttpUtils
                .post()
                .params(params)
                .url(url)
                .addHeader("User-Agent", getUserAgent())
                .addHeader("device_id", "" + Utils.getMobileIMEI(MallApp.getInstance()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handleError();
                        LogUtils.e("onError:", e.getMessage());
                        if (showDialog)
                            dialog.dismiss();
                        if (listener != null)
                            listener.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (showDialog)
                            dialog.dismiss();
                        LogUtils.e(url, response);

                        try {
                            if (listener != null) {
                                listener.onMessageRespone(response, url, null);
                            }
                        } catch (Exception e) {
                            // Same rerouting as the GET version: a listener exception becomes an
                            // onError with a null call.
                            onError(null, e, id);
                        }
                    }

                });
    }


    /**
     * Copies every map entry into the form builder; a null map gives an empty form body.
     */
    private void addParams(FormBody.Builder builder, Map<String, String> params) {
        if (params != null) {
            for (String key : params.keySet()) {
                builder.add(key, params.get(key));
            }
        }
    }


    /**
     * PUT with params sent as a form-encoded request body built by addParams rather than as query
     * parameters.
     */
    protected void putExecute(String url, Map<String, String> params, final MessageResponeListener listener, final boolean showDialog) {
        initDialog(showDialog);
        FormBody.Builder builder = new FormBody.Builder();
        addParams(builder, params);

        RequestBody requestBody = builder.build();

        OkHttpUtils.put().requestBody(requestBody)
                .url(url)
                .addHeader("User-Agent", getUserAgent())
                .addHeader("device_id", "" + Utils.getMobileIMEI(MallApp.getInstance()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handleError();
                        LogUtils.e("onError:", e.getMessage());
                        if (showDialog)
                            dialog.dismiss();
                        listener.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (showDialog)
                            dialog.dismiss();
                        LogUtils.e(url, response);

                        try {
                            if (listener != null) {
                                listener.onMessageRespone(response, url, null);
                            }
                        } catch (Exception e) {
                            onError(null, e, id);
                        }
                    }

                });
    }

    /**
     * Multipart POST of every file in fileMap under one form key plus text params. The loading
     * dialog is always shown, and the listener is called without a null check, so it must not be
     * null.
     */
    public void uploadImgs(final String url, Map<String, String> params, Map<String, File> fileMap, String key, final MessageResponeListener listener) {
        initDialog(true);

        OkHttpUtils.post()
                .params(params)
                .files(key, fileMap)
                .url(url)
                .addHeader("User-Agent", getUserAgent())
                .addHeader("device_id", "" + Utils.getMobileIMEI(MallApp.getInstance()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Upload failures dismiss the dialog and show their own upload-failure
                        // toast instead of handleError's message.
                        cancelDialog();
                        LogUtils.e("uploadimg", e.getMessage());
                        ToastUtils.showText(mContext, "图片上传失败，请检查您的网络");
                        listener.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e(url, response);
                        // The dialog is always cancelled here as well, because initDialog(true)
                        // always showed it.
                        cancelDialog();

                        listener.onMessageRespone(response, url, null);
                    }

                });
    }

    /**
     * Single-file version of uploadImgs: the file is sent under key with its own name; file and
     * listener must not be null.
     */
    public void uploadImg(final String url, Map<String, String> params, File file, String key, final MessageResponeListener listener) {
        initDialog(true);

        OkHttpUtils.post()
                .params(params)
                .addFile(key, file.getName(), file)
                .url(url)
                .addHeader("User-Agent", getUserAgent())
                .addHeader("device_id", "" + Utils.getMobileIMEI(MallApp.getInstance()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelDialog();
                        LogUtils.e("uploadimg", e.getMessage());
                        ToastUtils.showText(mContext, "图片上传失败，请检查您的网络");
                        listener.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e(url, response);
                        cancelDialog();

                        listener.onMessageRespone(response, url, null);
                    }

                });
    }


    /**
     * Adds each entry as an encoded query parameter through Uri.Builder; a null url, null map or
     * empty map returns url unchanged. Example: a url ending in "/items" with {id=3, k=a b} ends
     * in "/items?id=3&k=a%20b", with pair order following the map's iteration.
     */
    protected String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Set<String> keys = params.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            builder.appendQueryParameter(key, params.get(key));
        }

        return builder.build().toString();
    }

    /**
     * params go into the query string via appendParams, the body is the fixed string "S", and both
     * callbacks report newurl, the rewritten URL.
     */
    protected void deleteExecute(String url, Map<String, String> params, final MessageResponeListener listener, final boolean showDialog) {

        initDialog(showDialog);

        final String newurl;
        if (params != null) {
            newurl = appendParams(url, params);
        } else {
            newurl = url;
        }

        OkHttpUtils.delete()
                .requestBody("S")
                .addHeader("User-Agent", getUserAgent())
                .url(newurl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handleError();
                        LogUtils.e("onError:", e.getMessage());
                        if (showDialog)
                            dialog.dismiss();
                        listener.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (showDialog)
                            dialog.dismiss();
                        LogUtils.e(newurl, response);

                        try {
                            if (listener != null) {
                                listener.onMessageRespone(response, newurl, null);
                            }
                        } catch (Exception e) {
                            // Same rerouting as the other requests: a listener exception becomes
                            // an onError with a null call.
                            onError(null, e, id);
                        }
                    }

                });
    }

    public void handleRet(BaseResponse response) {
        cancelDialog();
        int ret = response.ret;
    }

    /**
     * Shared failure path for GET, POST, PUT and DELETE; mContext must still be usable because the
     * toast text is read from its resources.
     */
    public void handleError() {
        cancelDialog();
        ToastUtils.showText(mContext, mContext.getString(R.string.str_network_fail));
    }
}
