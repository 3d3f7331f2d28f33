/*
 * Connects JavaScript in a WebView to native Android actions. onJsCall URL-decodes each payload
 * and picks an action by type: Alipay or WeChat payment, share and render data passed to a
 * listener, screen navigation, a timed flash-sale dialog, or changing the avatar. Payment results
 * come back on a worker thread or through a local broadcast, and mHandler carries them to its
 * looper. There it shows a toast and calls OnPaySuccessListener with the URLs saved when the
 * payment began. The avatar change is a chain: the host activity must forward onActivityResult
 * here so the pick, crop, upload and profile update steps can follow one another.
 */
package com.talnelin.mall.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talnelin.mall.BaseWebViewActivity;
import com.talnelin.mall.MainActivity;
import com.talnelin.mall.MessageCenterActivity;
import com.talnelin.mall.NewProfitActivity;
import com.talnelin.mall.OrderActivity;
import com.talnelin.mall.PanicBuyingActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.Result;
import com.talnelin.mall.ShareCodeActivity;
import com.talnelin.mall.ShareEaringActivity;
import com.talnelin.mall.bean.BaseRetBean;
import com.talnelin.mall.bean.JumpToBean;
import com.talnelin.mall.bean.PayDataBean;
import com.talnelin.mall.bean.PromotionRushBean;
import com.talnelin.mall.bean.RenderBean;
import com.talnelin.mall.bean.UpImgBean;
import com.talnelin.mall.bean.WebInfoBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.PictureUtil;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.widget.PromotionDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements the Volley response listener so getRushGoods can register this instance and receive
 * the flash-sale reply in onSuccess. Most paths cast context to Activity, so it must be
 * constructed with an Activity.
 */
public class BaseJavascriptInterface implements GsonRequestHelper.OnResponseListener {

    /**
     * Request codes for camera, gallery and crop results. The crop step is started and matched
     * with the literal 0x2f rather than MEDIA_CROP_REQUEST_CODE, so changing this value means
     * changing those literals too.
     */
    private final int MEDIA_CAMERA_REQUEST_CODE = 0x31;
    private final int MEDIA_IMAGE_REQUEST_CODE = 0x30;
    private final int MEDIA_CROP_REQUEST_CODE = 0x2f;

    public static final String ALIPAY = "0";
    public static final String WXPAY = "1";
    public static final String YEEPAY = "2";
    /**
     * Values for Message.what in mHandler; each must stay distinct so the switch can tell the
     * payment outcomes apart.
     */
    private static final int SDK_PAY_FLAG = 1;// 支付宝标识
    private static final int SDK_WXPAY_SUCCESS_FLAG = 2;// 微信支付成功标识
    private static final int SDK_WXPAY_FAIL_FLAG = 3;// 微信支付失败标识
    private static final int SDK_WXPAY_CANCEL_FLAG = 4;// 微信支付取消标识
    /**
     * Set by alipay or wxPay before a payment starts and read by mHandler when the result arrives;
     * starting a second payment before the first returns overwrites both URLs.
     */
    private String paySuccessUrl;
    private String payFailUrl;
    private String shopUrl;
    private Context context;
    private IntentFilter filter;
    private MyBroadcastReceiver myBroadcastReceiver;
    private Gson gson;
    private OnPaySuccessListener onPaySuccessListener;
    private OnParseShareDataListener onParseShareDataListener;
    /**
     * Image URI kept in memory between activity round trips: set by the camera insert or a gallery
     * pick, passed to the crop intent as input and output, then queried for its file path.
     */
    private Uri imageFilePath;
    /**
     * Delays the flash-sale dialog; it is bound to the looper of the thread that constructs this
     * object.
     */
    private Handler promotionHandler = new Handler();
    /**
     * Latest successful flash-sale reply; promotionRunnable reads this field when it fires, so a
     * newer reply replaces the bean that gets shown.
     */
    private PromotionRushBean promotionRushBean;

    /**
     * Only stores state and builds the receiver; the receiver is registered later, once per WeChat
     * payment, in wxPay.
     */
    public BaseJavascriptInterface(Context context, String url) {
        this.context = context;
        this.shopUrl = url;
        gson = new GsonBuilder().create();

        filter = new IntentFilter();
        // Local broadcast action that carries the WeChat payment result in an int extra named
        // status.
        filter.addAction("WXPayCallBack");// 微信支付结果广播监听
        myBroadcastReceiver = new MyBroadcastReceiver();

        promotionHandler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Result parses the raw string returned by PayTask.pay and exposes its
                    // resultStatus.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        // The success URL saved by alipay is passed on so the listener can load
                        // it.
                        onPaySuccessListener.onPaySuccess(paySuccessUrl);
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // A pending result only shows a toast; the listener is not called, so
                            // the page gets no URL in this case.
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                            // Any status other than 9000 or 8000, including null, is reported to
                            // the listener as failure with the saved fail URL.
                            onPaySuccessListener.onPayFail(payFailUrl);
                        }
                    }
                    break;
                }

                case SDK_WXPAY_SUCCESS_FLAG:// 微信支付成功
                    ToastUtils.makeText(context, "支付成功").show();
                    onPaySuccessListener.onPaySuccess(paySuccessUrl);
                    break;
                case SDK_WXPAY_FAIL_FLAG:// 微信支付失败
                    ToastUtils.makeText(context, "支付失败").show();
                    onPaySuccessListener.onPayFail(payFailUrl);
                    break;
                case SDK_WXPAY_CANCEL_FLAG:// 微信支付取消
                    ToastUtils.makeText(context, "支付取消").show();
                    // Cancellation is reported to the listener through onPayFail with the same
                    // fail URL as a real failure; only the toast text differs.
                    onPaySuccessListener.onPayFail(payFailUrl);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posted by onSuccess with a delay. The null check covers a run after the field was never
     * filled; it always shows whatever bean the field holds at run time.
     */
    private Runnable promotionRunnable = new Runnable() {
        @Override
        public void run() {
            if (promotionRushBean != null) {
                showPromotion(promotionRushBean);
            }
        }
    };

    @JavascriptInterface
    public void pay(String jsonData, String payType) {

    }

    @JavascriptInterface
    public void onJsCall(String type, String pJsonData) {
        LogUtils.e("TAG", "type = " + type + " jsonData = " + pJsonData);
        String jsonData = null;
        try {
            // For example, %7B%22target%22%3A%22index%22%7D becomes {"target":"index"}, which the
            // jumpTo branch parses.
            jsonData = URLDecoder.decode(pJsonData, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        switch (type) {
            case "alipay":
                alipay(jsonData);
                break;
            case "share":

                break;
            case "wxpay":
                wxPay(jsonData);
                break;
            case "setShareData":
                Uri url = null;

                try {
                    url = Uri.parse(pJsonData);
                    if (TextUtils.isEmpty(url.getQueryParameter("share_data"))) {
                        // An empty or missing share_data parameter leaves the switch without
                        // calling the listener.
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The JSON in share_data becomes a WebInfoBean, which parseData hands to onParse.
                WebInfoBean newWebInfoBean = gson.fromJson(url.getQueryParameter("share_data"), WebInfoBean.class);
                if (newWebInfoBean != null) {
                    parseData(newWebInfoBean);
                }

                break;
            case "jumpTo"://跳转页面
                // The target field picks the screen. MainActivity receives a tab index in the
                // extra index: index 0, store 1, shoppingcart 3, user 4. A target not listed does
                // nothing.
                JumpToBean bean = gson.fromJson(jsonData, JumpToBean.class);
                if (bean != null) {
                    switch (bean.getTarget()) {
                        case "shoppingcart":
                            Intent shoppingIntent = new Intent(context, MainActivity.class);
                            shoppingIntent.putExtra("index", 3);
                            context.startActivity(shoppingIntent);
                            break;
                        case "index":
                            Intent mainIntent = new Intent(context, MainActivity.class);
                            mainIntent.putExtra("index", 0);
                            context.startActivity(mainIntent);
                            break;
                        case "user":
                            Intent userIntent = new Intent(context, MainActivity.class);
                            userIntent.putExtra("index", 4);
                            context.startActivity(userIntent);
                            break;
                        case "order":
                            Intent orderIntent = new Intent(context, OrderActivity.class);
                            context.startActivity(orderIntent);
                            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            break;
                        case "money":
                            Intent pursIntent = new Intent(context, NewProfitActivity.class);
                            context.startActivity(pursIntent);
                            break;
                        case "order_wait_confirm":
                            Intent intent = new Intent(context, OrderActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            break;

                        case "newsCenter":
                            // The message center opens only when jumpLogin returns false; a true
                            // return means that call has taken over the navigation.
                            if (!JumpLoginUtils.jumpLogin(context)) {
                                Intent messageIntent = new Intent(context, MessageCenterActivity.class);
                                context.startActivity(messageIntent);
                            }
                            break;
                        case "invitation": {// 邀请好友注册（邀请码）
                            Intent invitationIntent = new Intent(context, ShareCodeActivity.class);
                            // The invitation URL is the share-code base with the user tag
                            // appended, the same URL showQRCode builds.
                            String pShopUrl = ApiDefine.KRAPI_SHARE_CODE + SPHelper.getUserTag();
                            invitationIntent.putExtra("shopUrl", pShopUrl);
                            context.startActivity(invitationIntent);
                            break;
                        }
                        case "shareActivity": {// 分享赚钱
                            Intent shareEarning = new Intent(context, ShareEaringActivity.class);
                            context.startActivity(shareEarning);
                            break;
                        }
                        case "promotion": {// 抢购进入抢购列表
                            // If the current activity was started with fromPromotion true, it is
                            // simply finished to go back to the existing list instead of stacking
                            // another PanicBuyingActivity.
                            boolean isFromPromotion = false;
                            if (((Activity) context).getIntent() != null) {
                                isFromPromotion = ((Activity) context).getIntent().getBooleanExtra("fromPromotion", false);
                            }

                            if (isFromPromotion) {
                                ((Activity) context).finish();
                            } else {
                                Intent promotionIntent = new Intent(context, PanicBuyingActivity.class);
                                context.startActivity(promotionIntent);
                            }
                            break;
                        }
                        case "oneYuanData":
                            // Drops any dialog still scheduled by an earlier oneYuanData call
                            // before asking for fresh data, so only the newest schedule can fire.
                            // This clears every callback on promotionHandler, not just
                            // promotionRunnable.
                            promotionHandler.removeCallbacksAndMessages(null);

                            getRushGoods(bean.getParams().getGoods_id(), bean.getParams().getPromotion_id(), bean.getParams().getPromotion_goods_id());
                            break;
                        case "store": // 店铺
                            Intent storeIntent = new Intent(context, MainActivity.class);
                            storeIntent.putExtra("index", 1);
                            context.startActivity(storeIntent);
                            break;
                        case "avatar": // 修改用户头像
                            selectUserHeadIcon();
                            break;
                        case "weixinOrder":
                            weixinOrder();
                            break;
                    }
                }
                break;
            case "setRenderData":
                // The decoded JSON becomes a RenderBean, which is passed as a plain Object to
                // onPareDataType.
                RenderBean renderBean = gson.fromJson(jsonData, RenderBean.class);
                if (renderBean != null) {
                    parseDataType(renderBean);
                }
                break;
        }
    }

    @JavascriptInterface
    public void showQRCode() {
        // Records an incident with fixed codes, then opens the same share-code screen and URL as
        // the invitation jump.
        IncidentRecordUtils.recordIncident(context, 16, 23, "");

        Intent intent = new Intent(context, ShareCodeActivity.class);
        String pShopUrl = ApiDefine.KRAPI_SHARE_CODE + SPHelper.getUserTag();
        intent.putExtra("shopUrl", pShopUrl);
        context.startActivity(intent);
    }

    /**
     * 解析url传输数据
     *
     * @param pWebInfoBean
     */
    private void parseData(WebInfoBean pWebInfoBean) {
        // This helper and the ones below do nothing when no OnParseShareDataListener has been set.
        if (onParseShareDataListener != null) {
            onParseShareDataListener.onParse(pWebInfoBean);
        }
    }

    private void parseDataType(Object object) {
        if (onParseShareDataListener != null) {
            onParseShareDataListener.onPareDataType(object);
        }
    }

    private void shareData(WebInfoBean pWebInfoBean) {
        if (onParseShareDataListener != null) {
            onParseShareDataListener.onShare(pWebInfoBean);
        }
    }

    /**
     * 通知监听器处理微信订单
     */
    private void weixinOrder() {
        if (onParseShareDataListener != null) {
            onParseShareDataListener.onWeixinOrder();
        }
    }

    /**
     * 支付宝支付
     *
     * @param jsonData
     */
    public void alipay(String jsonData) {
        LogUtils.e("TAG", " alipay -- " + jsonData);
        PayDataBean bean = gson.fromJson(jsonData, PayDataBean.class);
        String payInfo = bean.getPayInfo();
        paySuccessUrl = bean.getPay_success_url();
        // The fail URL is read from the bean's field directly, while the success URL uses its
        // getter.
        payFailUrl = bean.pay_fail_url;
        LogUtils.e("TAG", " alipay -- " + jsonData + " payInfo = " + payInfo);
        Runnable payRunnable = doAlipay(payInfo);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private Runnable doAlipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask is built from the context cast to Activity; it blocks this worker thread
                // until the payment flow returns a result string.
                PayTask alipay = new PayTask((Activity) context);
                String result = alipay.pay(payInfo, true);

                // Carries the raw result string to mHandler, which parses it on its looper.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        return payRunnable;
    }

    /**
     * 微信支付
     *
     * @param jsonData
     */
    public void wxPay(String jsonData) {
        // Copies the server-signed order fields from PayDataBean into a PayReq and sends it to
        // WeChat. The outcome comes back later as a WXPayCallBack local broadcast, not as a return
        // value.
        LogUtils.e("jsonData", jsonData);
        PayDataBean bean = gson.fromJson(jsonData, PayDataBean.class);
        paySuccessUrl = bean.getPay_success_url();
        payFailUrl = bean.pay_fail_url;

        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");

        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.packageValue = bean.getPackageValue();
        req.sign = bean.getSign();
        req.extData = "app data";

        api.sendReq(req);

        // Registered after sendReq and removed again by the receiver after the first broadcast, so
        // each payment registers it once.
        LocalBroadcastManager.getInstance(context).registerReceiver(myBroadcastReceiver, filter);
    }

    /**
     * Turns the status extra of the WXPayCallBack broadcast into an mHandler message, then
     * unregisters itself so the next payment starts with a fresh registration.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing status defaults to -2, so it is treated as a cancel. For example, a
            // broadcast with no extras shows the cancel toast and calls onPayFail.
            int status = intent.getIntExtra("status", -2);

            switch (status) {
                case 0:
                    mHandler.sendEmptyMessage(SDK_WXPAY_SUCCESS_FLAG);// 微信支付成功
                    break;
                case -2:
                    mHandler.sendEmptyMessage(SDK_WXPAY_CANCEL_FLAG);// 微信支付取消
                    break;
                case -3:
                    mHandler.sendEmptyMessage(SDK_WXPAY_FAIL_FLAG);// 微信支付失败
                    // Any other status sends no message, so the listener is not called, but the
                    // receiver is still unregistered below.
                    break;
            }

            // The context used here is the one passed to onReceive, not the field.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(myBroadcastReceiver);// 注销本地广播
        }

    }

    public void setOnPaySuccessListener(OnPaySuccessListener onPaySuccessListener) {
        this.onPaySuccessListener = onPaySuccessListener;
    }

    public void setOnParseShareDataListener(OnParseShareDataListener onParseShareDataListener) {
        this.onParseShareDataListener = onParseShareDataListener;
    }

    /**
     * onPaySuccess receives pay_success_url; onPayFail receives pay_fail_url for failures and for
     * WeChat cancels.
     */
    public interface OnPaySuccessListener {
        void onPaySuccess(String url);

        void onPayFail(String url);
    }

    /**
     * Receives the data the page pushes through onJsCall; every method is optional in effect,
     * because callers check for a null listener.
     */
    public interface OnParseShareDataListener {
        /**
         * 分享数据
         *
         * @param pWebInfoBean
         */
        void onShare(WebInfoBean pWebInfoBean);

        /**
         * 解析bean
         *
         * @param pWebInfoBean
         */
        void onParse(WebInfoBean pWebInfoBean);

        /**
         * 解析数据bean
         *
         * @param pWebInfoBean
         */
        void onPareDataType(Object pWebInfoBean);

        /**
         * 处理微信订单
         */
        void onWeixinOrder();
    }

    /**
     * POSTs the access token and the three ids from the jumpTo params. The reply is parsed as
     * PromotionRushBean and delivered to onSuccess, because this instance is set as the helper's
     * listener.
     */
    private void getRushGoods(String goods_id, String promotion_id,
                              String promotion_goods_id) {
        GsonRequestHelper helper = new GsonRequestHelper(context);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("goods_id", goods_id);
        params.put("promotion_id", promotion_id);
        params.put("promotion_goods_id", promotion_goods_id);
        helper.sendPOSTRequest(ApiDefine.KRAPI_RUSH_GOODS, PromotionRushBean.class, params, false, null);
        helper.setOnResponseListener(this);
    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onSuccess(Object data) {
        if (data instanceof PromotionRushBean) {
            promotionRushBean = (PromotionRushBean) data;
            if (promotionRushBean.getRet() == 0) {
                // The seconds until the sale starts, from the server's own clock. For example,
                // start 1000 and current 940 give delTime 60.
                long delTime = promotionRushBean.getData().getPromotion().getStart_time()
                        - promotionRushBean.getData().getPromotion().getCurrent_time();
                if (delTime >= 10) {
                    // The dialog is posted 10 seconds before the start; with delTime 60 it runs
                    // after (60 - 10) * 1000 = 50000 ms.
                    promotionHandler.postDelayed(promotionRunnable, (delTime - 10) * 1000);

                    // Moves the bean's current_time forward to the moment the dialog will appear,
                    // here 940 + 60 - 10 = 990, so the dialog's countdown starts from 10 seconds
                    // left.
                    long currTime = promotionRushBean.getData().getPromotion().getCurrent_time()
                            + delTime - 10;
                    promotionRushBean.getData().getPromotion().setCurrent_time(currTime);
                } else {
                    // With fewer than 10 seconds left or a sale already running, such as delTime 5
                    // or -30, the dialog shows at once, but only while current_time is still
                    // before end_time.
                    if (promotionRushBean.getData().getPromotion().getCurrent_time() <
                            promotionRushBean.getData().getPromotion().getEnd_time()) {
                        showPromotion(promotionRushBean);
                    }
                }
            } else {

                IncidentRecordUtils.recordIncidentNew(context, String.valueOf(promotionRushBean.getRet()), "16");
            }
        }
    }

    /**
     * A width and height of -1 are MATCH_PARENT, so the dialog fills the window.
     */
    private void showPromotion(PromotionRushBean bean) {
        PromotionDialog dialog = new PromotionDialog(context, R.style.CustomDialog, bean);
        dialog.getWindow().setLayout(-1, -1);
        dialog.show();
    }

    public Handler getPromotionHandler() {
        return promotionHandler;
    }

    /**
     * Replacing the handler leaves anything already posted on the old one in place; onJsCall's
     * clearing only reaches the current handler.
     */
    public void setPromotionHandler(Handler promotionHandler) {
        this.promotionHandler = promotionHandler;
    }

    /*
     * 更新用户信息
     */
    public void updateAvatarInfo(String imgId) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("field", "avatar");
        params.put("value", imgId);

        OkHttpUtils
                .post()
                .params(params)
                .url(ApiDefine.KRAPI_UPDATE_USER_PROFILE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String s, int id) {
                        LogUtils.e("updateAvatarInfo", " updateAvatarInfo: " + s);
                        Gson gson = new GsonBuilder().create();
                        BaseRetBean baseBean = gson.fromJson(s, BaseRetBean.class);

                        if (baseBean != null && baseBean.getRet() == 0) {
                            ToastUtils.makeText(context, "图片上传成功").show();
                            ((BaseWebViewActivity) context).refreshWebView();
                        }
                    }
                });
    }

    /**
     * 上传图片并更新头像
     *
     * @param path
     */
    public void uploadImgAndDisplay(String path) {
        // The first step of the upload chain: a missing file stops with a toast. Otherwise the
        // file is sent as multipart field filedata with the access token.
        File file = new File(path);
        if (!file.exists()) {
            Toast.makeText(context, "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
        } else {
            ToastUtils.makeText(context, "正在上传图片中请稍后...", Toast.LENGTH_SHORT).show();

            Map<String, String> params = new HashMap<>();
            params.put("access_token", SPHelper.getAccess_token());

            OkHttpUtils
                    .post()
                    .params(params)
                    .addFile("filedata", file.getName(), file)
                    .url(ApiDefine.KRAPI_ATTACHMENT_UPLOAD)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.d("uploadimg", e.getMessage());
                            ToastUtils.makeText(context, "图片上传失败，请检查您的网络").show();
                        }

                        @Override
                        public void onResponse(String s, int id) {
                            LogUtils.e("uploadimg", s);
                            Gson gson = new GsonBuilder().create();
                            UpImgBean uploadImgBean = gson.fromJson(s, UpImgBean.class);

                            if (uploadImgBean != null) {
                                if (uploadImgBean.getRet() == 0) {
                                    // A successful upload returns an attachment id, which is
                                    // passed to updateAvatarInfo to finish the avatar change.
                                    updateAvatarInfo(uploadImgBean.getData().getId());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * The host activity must forward its results here. Only RESULT_OK is handled, so a cancelled
     * camera, gallery or crop ends the chain quietly. imageUri falls back to
     * PictureUtil.getImageUri when no data intent came back, and it is used only by the 0xa9
     * branch.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {


            Intent intent = new Intent("com.android.camera.action.CROP");
            Uri imageUri = null;
            if (data == null) {
                imageUri = PictureUtil.getImageUri();
            } else {
                imageUri = data.getData();
            }

            // The crop result is read back from imageFilePath, because cropImageUri writes its
            // output over that URI. The MediaStore DATA column gives the file path to upload.
            if (requestCode == 0x2f) {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor actualimagecursor = ((Activity) context).managedQuery(imageFilePath, proj, null, null, null);
                int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                actualimagecursor.moveToFirst();
                String img_path = actualimagecursor.getString(actual_image_column_index);

                uploadImgAndDisplay(img_path);
            } else if (requestCode == MEDIA_IMAGE_REQUEST_CODE) {
                if (data != null) {
                    // Saves the picked URI so the later crop result can be read from it, then
                    // crops it to 100 by 100 under code 0x2f.
                    imageFilePath = data.getData(); // 获取图像
                    cropImageUri(imageFilePath, 100, 100, 0x2f);
                }
            } else if (requestCode == MEDIA_CAMERA_REQUEST_CODE) {
                // The camera has already written into imageFilePath, inserted in
                // selectUserHeadIcon, so that URI goes straight to the crop.
                cropImageUri(imageFilePath, 100, 100, 0x2f);
            } else if (requestCode == 0xa9) {
                // Starts a separate 1:1 crop of 130 by 130 that returns the bitmap inline in the
                // data extra. Its result comes back under 0xaa.
                intent.setDataAndType(imageUri, "image/*");
                intent.putExtra("crop", true);
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 130);
                intent.putExtra("outputY", 130);
                intent.putExtra("return-data", true);
                intent.putExtra("output", PictureUtil.getImageCaiUri());
                ((Activity) context).startActivityForResult(intent, 0xaa);
            } else if (requestCode == 0xaa) {
                // Reads the inline bitmap and compresses it with PictureUtil.comp. It is saved as
                // a PNG with a generated name in PHOTO_DIR, and that file path is uploaded.
                Bitmap myBitmap = (Bitmap) data.getExtras().get("data");
                Bitmap bitImage = PictureUtil.comp(myBitmap);
                String fileName = PictureUtil.getCharacterAndNumber();
                File file = new File(PictureUtil.PHOTO_DIR, fileName + ".png");
                PictureUtil.saveMyBitmap(bitImage, file);

                uploadImgAndDisplay(file.getPath());
            }
        }
    }

    /**
     * 裁剪头像
     *
     * @param uri
     * @param outputX
     * @param outputY
     * @param requestCode
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        // Square crop that writes the result back to the input URI and returns no inline bitmap.
        // The caller must therefore read the output from that URI, as the 0x2f branch does.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 选择更换头像
     */
    private void selectUserHeadIcon() {
        String[] items = {"相机", "相册"};

        new AlertDialog.Builder(context).setTitle("选择头像").setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    ContentValues values = new ContentValues(3);
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, "testing");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "this is description");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

                    // Inserts an empty MediaStore image row so the camera has a content URI to
                    // write to. The URI is kept in imageFilePath for the camera result and the
                    // crop.
                    imageFilePath = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values); // 独立的媒体文件路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
                    ((Activity) context).startActivityForResult(intent, MEDIA_CAMERA_REQUEST_CODE);
                } else if (which == 1) {
                    // onActivityResult handles a gallery pick only when it returns under
                    // MEDIA_IMAGE_REQUEST_CODE with a non-null data intent.
                    PictureUtil.doPickPhotoFromGallery(context);
                }
            }
        }).create().show();
    }

}
