/*
 * Runs WeChat authorization through the Umeng share API and passes the result to the mall server.
 * The mode constants choose between account login, binding WeChat to the signed-in account, and
 * registering it as a withdrawal method. doOauthVerify starts the flow. Its callback turns the
 * authorization map into JSON and hands it to bind or addWithdrawMethod. Each of those posts the
 * JSON with the stored session token through its own GsonRequestHelper. Results go to the
 * OnWxLoginListener set with setOnWxLoginListener, so set the listener before starting the flow.
 * Server-side failures are shown as toasts.
 */
package com.talnelin.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talnelin.mall.MallApp;
import com.talnelin.mall.bean.OtherLoginBean;
import com.talnelin.mall.bean.WXUserInfoBaseBean;
import com.talnelin.mall.bean.WithdrawMethodBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.constant.ErrorCode;
import com.talnelin.mall.net.GsonRequestHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WxUtils {
    /**
     * Mode values passed to doOauthVerify and compared in the callbacks. A value that matches no
     * case in the switch leaves the authorization result unused.
     */
    public static final int LOGIN = 0;
    public static final int BIND = 1;
    /**
     * In this mode the authorization is sent to the server as withdrawal method type "1", and the
     * login account is not bound.
     */
    public static final int BIND_PURSE = 2;
    private Context context;
    private UMShareAPI umShareAPI;
    /**
     * bind skips the callback when this is null. addWithdrawMethod and doWxLogin call it directly
     * on their success paths, so it must be set before those responses arrive.
     */
    private OnWxLoginListener onWxLoginListener;

    public WxUtils(Context context) {
        this.context = context;
        // Fetched once per instance and reused for every doOauthVerify call made on this object.
        umShareAPI = UMShareAPI.get(context);
    }

    public void bindWxpay(final int type) {

    }

    private String getJsonData(String access_token, String openid) {
        JSONObject jsonObject = new JSONObject();
        String jsonData = "";
        try {
            jsonObject.put("access_token", access_token);
            jsonObject.put("openid", openid);
            jsonData = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    private void getWXUserInfo(String accesstoken, String openid, final int type) {
        if (type == BIND_PURSE) {
            addWithdrawMethod("1", getJsonData(accesstoken, openid));
        } else {
            final GsonRequestHelper helper = new GsonRequestHelper(context);
            helper.sendGETRequest("https://api.weixin.qq.com/sns/userinfo?access_token=" + accesstoken + "&openid=" + openid, WXUserInfoBaseBean.class, false,
                    null);
            helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
                @Override
                public void onError(VolleyError error) {
                }

                @Override
                public void onSuccess(Object data) {
                    if (data != null && data instanceof WXUserInfoBaseBean) {
                        WXUserInfoBaseBean wayBean = (WXUserInfoBaseBean) data;
                        Gson gson = new GsonBuilder().create();
                        String resultJson = gson.toJson(wayBean);
                        if (type == BIND) {
                            bind("weixin", resultJson);
                        } else if (type == LOGIN) {
                            doWxLogin("weixin", resultJson);
                        }
                    }
                }
            });
        }
    }

    /**
     * Registers a withdrawal method of the given type for the account named by the stored session
     * token. params carries the WeChat authorization as a JSON string.
     */
    private void addWithdrawMethod(String type, String params) {
        Map<String, String> paramsRequest = new HashMap<>();
        paramsRequest.put("access_token", SPHelper.getAccess_token());
        paramsRequest.put("type", type);
        paramsRequest.put("params", params);
        GsonRequestHelper helper = new GsonRequestHelper(context);
        helper.sendPOSTRequest(ApiDefine.KRAPI_WITHDRAW_WAY_ADD, WithdrawMethodBean.class, paramsRequest, true,
                null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onSuccess(Object data) {
                WithdrawMethodBean bean = (WithdrawMethodBean) data;
                if (bean != null) {
                    // ret is compared as a string here. Only "0" counts as success, and it reaches
                    // the listener with a null bean. Any other value is parsed to an int and
                    // mapped to a message by ErrorCode.msg, so a non-numeric ret makes
                    // Integer.parseInt throw NumberFormatException.
                    if (bean.getRet().equals("0")) {
                        onWxLoginListener.onLoginSuccess(null);
                    } else {
                        ToastUtils.makeText(context, ErrorCode.msg(Integer.parseInt(bean.getRet()))).show();
                    }
                }
            }
        });
    }

    /**
     * Starts WeChat authorization for the given mode and shows a toast first. Failure and
     * cancellation each end in their own toast, with no server request.
     */
    public void doOauthVerify(final int type) {

        ToastUtils.makeText(context, "正在请求微信授权", Toast.LENGTH_SHORT).show();
        // The context is cast to Activity here, so a WxUtils built from a non-Activity context
        // throws ClassCastException when authorization starts.
        umShareAPI.doOauthVerify((Activity) context, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
                // Every entry of the map returned by the SDK becomes a field of this JSON object.
                // The server therefore gets the authorization data exactly as returned, with no
                // fields picked or renamed.
                JSONObject jsonObject = new JSONObject(map);
                switch (type) {
                    case BIND:
                        bind("weixin", jsonObject.toString());
                        break;
                    case LOGIN:
                        break;
                    case BIND_PURSE:
                        addWithdrawMethod("1", jsonObject.toString());
                        break;
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtils.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtils.makeText(context, "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Links the WeChat identity to the account named by the stored session token. pType is sent as
     * the third-party type, and data is the JSON built from the authorization result.
     */
    private void bind(String pType, String data) {
        Map<String, String> params = new HashMap<>();
        params.put("type", pType);
        params.put("access_token", SPHelper.getAccess_token());
        params.put("data", data);  //wx jsondata
        GsonRequestHelper helper = new GsonRequestHelper(context);
        helper.sendPOSTRequest(ApiDefine.KRAPI_BIND_USER, OtherLoginBean.class, params, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(Object data) {
                // The instanceof check also rejects null, so a missing or wrongly typed response
                // is silently ignored.
                if (data != null && data instanceof OtherLoginBean) {
                    OtherLoginBean bean = (OtherLoginBean) data;
                    if (bean != null) {
                        // ret is an int here, unlike the string ret in addWithdrawMethod. On any
                        // non-zero value the toast reads its message from the response's data
                        // object.
                        if (bean.getRet() == 0) {
                            // The bound state is stored before the toast and callback, so a
                            // listener that reads SPHelper in onLoginSuccess already sees true.
                            SPHelper.setIsWxBinded(true);
                            ToastUtils.makeText(context, "微信绑定成功").show();
                            if (onWxLoginListener != null) {
                                onWxLoginListener.onLoginSuccess(bean);
                            }
                        } else {
                            ToastUtils.makeText(context, bean.getData().getMsg()).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * 微信登陆
     *
     * @param login_type 第三方标识
     * @param data       登录信息
     */
    private void doWxLogin(String login_type, String data) {
        Map<String, String> params = new HashMap<>();
        params.put("login_type", login_type);
        params.put("data", data);
        // state_info comes from the application singleton and is added to each login request sent
        // by this method.
        params.put("state_info", MallApp.getInstance().getStateInfo());
        GsonRequestHelper helper = new GsonRequestHelper(context);
        helper.sendPOSTRequest(ApiDefine.KRAPI_OTHER_LOGIN, OtherLoginBean.class, params, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(Object data) {
                if (data != null && data instanceof OtherLoginBean) {
                    OtherLoginBean bean = (OtherLoginBean) data;
                    if (bean != null) {
                        int ret = bean.getRet();
                        // ret 0 passes the bean to onLoginSuccess. The two codes in the next
                        // branch go to onLoginFailure so the caller can react. Any other code only
                        // shows the server message, and the listener is not called.
                        if (ret == 0) {
                            onWxLoginListener.onLoginSuccess(bean);
                        } else if (ret == 40001 || ret == 41003) {
                            onWxLoginListener.onLoginFailure(bean);
                        } else {
                            ToastUtils.makeText(context, bean.getData().getMsg()).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. One listener receives bind, withdrawal and login outcomes
     * alike.
     */
    public void setOnWxLoginListener(OnWxLoginListener onWxLoginListener) {
        this.onWxLoginListener = onWxLoginListener;
    }

    /**
     * onLoginSuccess gets null after a withdrawal method is added, and the server bean after a
     * bind or login. onLoginFailure is called only from the login path.
     */
    public interface OnWxLoginListener {
        void onLoginSuccess(OtherLoginBean bean);

        void onLoginFailure(OtherLoginBean bean);
    }
}
