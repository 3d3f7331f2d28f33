/*
 * Shows the favourites page in a web view by loading KRAPI_FAVOURITE with a fixed spm query
 * through the base class. bind posts the access token, type "weixin" and the given data to the
 * bind-user endpoint. On ret 0 the page loads again; otherwise a toast appears. getWeixinOder
 * keeps the base behaviour and then calls doOauthVerify.
 */
package com.talnelin.mall;

import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.talnelin.mall.bean.OtherLoginBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.SPHelper;

import java.util.HashMap;
import java.util.Map;

public class FavouritesWebViewActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order);
        init();
    }

    @Override
    public void onPagerFinishedOpt() {
    }


    private void init() {
        String shopUrl = ApiDefine.KRAPI_FAVOURITE + "?spm=9.5.1";

        loadUrl(shopUrl, null);
    }

    private void doOauthVerify() {
    }

    /**
     * The reply goes to an anonymous listener, so this screen need not implement
     * OnResponseListener itself; network errors get no handling here.
     */
    private void bind(String data) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("type", "weixin");
        params.put("data", data);
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(this);
        gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_BIND_USER, OtherLoginBean.class, params, true, null);
        gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(Object data) {
                if (data instanceof OtherLoginBean) {
                    OtherLoginBean bean = (OtherLoginBean) data;
                    if (bean.getRet() == 0) {
                        init();
                    } else {
                        Toast.makeText(FavouritesWebViewActivity.this, "订单拉取失败，请联系客服处理", Toast.LENGTH_SHORT).show();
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
