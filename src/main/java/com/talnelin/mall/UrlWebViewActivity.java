/*
 * Shows a URL from the intent in a web page, either full screen with a close control or in the
 * standard layout. It listens on EventBus for an address pick and then reloads the page, and it
 * starts a red-packet fetch when the URL is a payment-success page. When the base class asks for a
 * WeChat order, it runs WeChat OAuth through UMShareAPI, posts the result to the bind endpoint,
 * and on success runs init again to reload the page. Registration with EventBus in onCreate is
 * paired with unregistering in onDestroy.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talnelin.mall.bean.MessageBean;
import com.talnelin.mall.bean.OtherLoginBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.event.AddressBuyEvent;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.ContentUtil;
import com.talnelin.mall.utils.GetHongBaoUtils;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class UrlWebViewActivity extends BaseWebViewActivity {
    private String shopUrl;
    private String source;
    View iv_black;
    /**
     * Created lazily on the first OAuth request and reused afterwards.
     */
    private UMShareAPI umShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean fullScreen = getIntent().getBooleanExtra("fullScreen", false);
        if (fullScreen) {
            setContentView(R.layout.fullscreen_webview);
            // Exists only in the full-screen layout; in the standard layout iv_black stays null.
            iv_black = findViewById(R.id.iv_black);
            iv_black.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            setContentView(R.layout.common_base_webview);
        }
        init();
        // Must be balanced by the unregister in onDestroy; otherwise the bus keeps delivering
        // events to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 地址列表里选了下单地址后重新加载本页（确认下单页），显示新地址
     */
    @Subscribe
    public void onAddressBuy(AddressBuyEvent event) {
        if (event.isSelectAddress) {
            refreshWebView();
        }
    }

    /**
     * Sends no request when logged out or when the last fetch was at most 600000 ms (10 minutes)
     * ago; a fetch 599000 ms ago returns early, and one 600001 ms ago proceeds.
     */
    public void getHongBaoList() {
        //未登录不发请求
        if (!JumpLoginUtils.isLogin()) {
            return;
        }
        //红包列表时间间隔10分钟才能拉取一次
        long currentTime = System.currentTimeMillis();
        long lastGetHongBaoListTime = SPHelper.getLastGetHongBaoListTime();
        long time = currentTime - lastGetHongBaoListTime;
        if (time <= 1000 * 60 * 10) {
            return;
        }

        GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        Map<String, String> params = new HashMap<>();
        String access_token = SPHelper.getAccess_token();
        params.put("access_token", access_token);
        requestHelper.sendPOSTRequest(ApiDefine.GET_HONGBAO_LIST, MessageBean.class, params, false, null);
        //记录拉取时间
        SPHelper.setLastGetHongBaoListTime(System.currentTimeMillis());
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(Object o) {
                if (o != null && o instanceof MessageBean) {
                    try {
                        MessageBean messageBean = (MessageBean) o;
                        // Only ret 0 with at least one message opens HongBaoActivity. The id and
                        // title lists are filled in the same loop, so index i in both refers to
                        // the same message.
                        if (messageBean.ret == 0 && messageBean.data.message.size()>0) {
                            ArrayList<String> msgIds = new ArrayList<>();
                            ArrayList<String> msgTitles = new ArrayList<>();
                            for (int i = 0; i < messageBean.data.message.size(); i++) {
                                msgIds.add(messageBean.data.message.get(i).message_id);
                                msgTitles.add(messageBean.data.message.get(i).bonus_msg);
                            }
                            Intent intent = new Intent(UrlWebViewActivity.this, HongBaoActivity.class);
                            // NEW_TASK lets the red-packet screen start as its own task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putStringArrayListExtra("messageIds", msgIds);
                            intent.putStringArrayListExtra("messageTitles", msgTitles);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void init() {
        // Assumes the intent carries extras; the "url" value is kept in shopUrl so init can reload
        // it after binding.
        shopUrl = getIntent().getExtras().getString("url");
        String title = getIntent().getExtras().getString("title");

        // Only a payment-success URL triggers the red-packet check, and init runs again after a
        // successful bind, so that check can repeat.
        if (ContentUtil.isPaySuccessUrl(shopUrl)) {
            GetHongBaoUtils.getHongBaoList(this, false);
        }

        if (!TextUtils.isEmpty(title)) {
        }
        LogUtils.e("TAG", " access token present = " + !TextUtils.isEmpty(SPHelper.getAccess_token()));

        loadUrl(shopUrl, null);
    }

    @Override
    public void onPagerFinishedOpt() {//返回页面是否需要处理
    }

    /**
     * 第三方登录，并向服务器请求登录
     */
    private void doOauthVerify() {
        ToastUtils.makeText(this, "正在请求微信授权",Toast.LENGTH_SHORT).show();
        if (umShareAPI == null) {
            umShareAPI = UMShareAPI.get(this);
        }
        umShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                JSONObject jsonObject = new JSONObject(map);

                if(jsonObject!=null){
                    Toast.makeText(UrlWebViewActivity.this, "订单拉取中...", Toast.LENGTH_SHORT).show() ;
                    bind(jsonObject.toString());
                } else {
                    Toast.makeText(UrlWebViewActivity.this, "订单拉取失败，请联系客服处理", Toast.LENGTH_SHORT).show() ;
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtils.makeText(UrlWebViewActivity.this, "授权失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtils.makeText(UrlWebViewActivity.this, "授权取消",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the access token, type "weixin" and the OAuth JSON to the bind endpoint. On ret 0,
     * init reloads shopUrl so the page reflects the bound account; any other ret shows a failure
     * toast.
     */
    private void bind(String data){
        Map<String, String> param = new HashMap<>();

        param.put("access_token", SPHelper.getAccess_token());
        param.put("type","weixin");
        param.put("data",data);
        final GsonRequestHelper requestHelper = new GsonRequestHelper(this);
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_BIND_USER, OtherLoginBean.class, param, true, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
            }
            @Override
            public void onSuccess(Object e) {
                OtherLoginBean bean;
                if (e instanceof OtherLoginBean) {
                    bean = (OtherLoginBean) e;
                    if (bean.getRet() == 0){
                        init();
                    } else {
                        Toast.makeText(UrlWebViewActivity.this, "订单拉取失败，请联系客服处理", Toast.LENGTH_SHORT).show() ;
                    }
                }
                // A MessageBean response is handled the same way as in getHongBaoList: the message
                // ids and titles are passed to HongBaoActivity.
                if(e!=null&&e instanceof MessageBean){
                    try {
                        MessageBean messageBean = (MessageBean) e;
                        if(messageBean.ret==0&&messageBean.data.message.size()>0) {
                            ArrayList<String> msgIds = new ArrayList<>();
                            ArrayList<String> msgTitles = new ArrayList<>();
                            for (int i=0;i<messageBean.data.message.size();i++){
                                msgIds.add(messageBean.data.message.get(i).message_id);
                                msgTitles.add(messageBean.data.message.get(i).bonus_msg);
                            }
                            Intent intent =new Intent(UrlWebViewActivity.this,HongBaoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putStringArrayListExtra("messageIds", msgIds);
                            intent.putStringArrayListExtra("messageTitles", msgTitles);
                            startActivity(intent);
                        }
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void getWeixinOder() {
        super.getWeixinOder();
        doOauthVerify();
    }
}
