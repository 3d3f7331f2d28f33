/*
 * Login screen that hosts the password-login, code-login and register fragments in login_content,
 * plus WeChat, QQ and Weibo sign-in through Umeng. oauthLogin gets the platform tokens, and the
 * presenter posts them to the server; for Weibo it first fetches the profile, which returns in
 * getSinaUserinfo. doOauthVerify then stores the session in SPHelper or swaps in
 * BindPhoneFragment. isJumpAfterLogin, or a failure of that call, closes the screen with
 * RESULT_CODE_LOGIN, and onRestart does the same when a login happened on another screen.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talnelin.mall.bean.HomeDialogBean;
import com.talnelin.mall.bean.RegisterBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.constant.Constant;
import com.talnelin.mall.constant.ErrorCode;
import com.talnelin.mall.fragment.BindPhoneFragment;
import com.talnelin.mall.fragment.LoginWithCodeFragment;
import com.talnelin.mall.fragment.LoginWithPasswordFragment;
import com.talnelin.mall.fragment.RegisterFragment;
import com.talnelin.mall.presenter.LoginMainActivityP;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.view.LoginMainActivityV;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

import java.util.Map;

/**
 * 登录页：密码登录、验证码登录、注册三个页签（fragment 放在 login_content 里），
 * 以及微信、QQ、微博授权登录；第三方账号未绑定手机时换成 BindPhoneFragment。
 * 登录成功后 setResult(2000) 关闭（fragment 里自己做，第三方登录在这里做）。
 */
public class LoginMainActivity extends BaseAppCompatActivity implements LoginMainActivityV, View.OnClickListener {

    private TextView tabPassword, tabCode, tabRegister;
    /**
     * Created only after the "finish" extra check. On that early-return path it stays null, which
     * onDestroy guards against.
     */
    private LoginMainActivityP loginMainActivityP;
    private UMShareAPI umShareAPI;
    /**
     * 第三方授权得到的 openid（微博为 uid）和 access_token，绑定手机时用
     */
    private String oauthId;
    /**
     * Both values are set in the auth callback and reused when doOauthVerify reports
     * BIND_PHONE_NUMBER.
     */
    private String oauthToken;
    /**
     * 密码登录页填的手机号，交给验证码登录、注册页
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 找回密码后已登录，ForgetPasswordActivity 带 finish=true 打开这里：直接按登录成功关闭
        if (getIntent().getBooleanExtra("finish", false)) {
            setResult(Constant.RESULT_CODE_LOGIN);
            finish();
            // Returns before setContentView, so no layout, listeners or presenter are created on
            // this path.
            return;
        }
        setContentView(R.layout.activity_login_main);
        setTitle(R.string.account_login_title);
        loginMainActivityP = new LoginMainActivityP(this);
        loginMainActivityP.attachView(this);

        tabPassword = (TextView) findViewById(R.id.tab_login_password);
        tabCode = (TextView) findViewById(R.id.tab_login_code);
        tabRegister = (TextView) findViewById(R.id.tab_register);
        tabPassword.setOnClickListener(this);
        tabCode.setOnClickListener(this);
        tabRegister.setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);
        findViewById(R.id.login_weixin).setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_weibo).setOnClickListener(this);

        // On recreation the fragment manager restores the previous fragment, so no new one is
        // added over it.
        if (savedInstanceState == null) {
            switchTab(R.id.tab_login_password);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 从注册、绑定手机、找回密码等页面回来时已登录，则按登录成功关闭
        if (JumpLoginUtils.isLogin()) {
            setResult(Constant.RESULT_CODE_LOGIN);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_login_password:
            case R.id.tab_login_code:
            case R.id.tab_register:
                switchTab(v.getId());
                break;
            case R.id.forget_password:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.login_weixin:
                oauthLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.login_qq:
                oauthLogin(SHARE_MEDIA.QQ);
                break;
            case R.id.login_weibo:
                oauthLogin(SHARE_MEDIA.SINA);
                break;
        }
    }

    private void switchTab(int tabId) {
        // 验证码登录、注册页一打开就给传入的号码发验证码：号码取自密码登录页填的手机号
        EditText phoneView = (EditText) findViewById(R.id.phoneView);
        if (phoneView != null) {
            // Reads phoneView from whichever fragment is showing. If that fragment has no such
            // view, phone keeps its last value.
            phone = phoneView.getText().toString().replace(" ", "");
        }
        // Switching to code login or register needs an 11-character number, and "138 0013 8000"
        // strips to 11 and passes. The password tab is always allowed, even when phone is null.
        if (tabId != R.id.tab_login_password && (phone == null || phone.length() != 11)) {
            ToastUtils.makeText(this, getString(R.string.str_error_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        tabPassword.setSelected(tabId == R.id.tab_login_password);
        tabCode.setSelected(tabId == R.id.tab_login_code);
        tabRegister.setSelected(tabId == R.id.tab_register);
        Fragment fragment;
        if (tabId == R.id.tab_login_code) {
            fragment = LoginWithCodeFragment.newInstance(phone);
        } else if (tabId == R.id.tab_register) {
            fragment = RegisterFragment.newInstance(phone);
        } else {
            fragment = LoginWithPasswordFragment.newInstance(phone);
        }
        // replace discards the previous fragment, so only phone carries input from one tab to the
        // next.
        getSupportFragmentManager().beginTransaction().replace(R.id.login_content, fragment).commit();
    }

    /**
     * 第三方授权，成功后把授权数据交给服务器登录
     */
    private void oauthLogin(final SHARE_MEDIA platform) {
        if (umShareAPI == null) {
            // Created on the first auth attempt; before that, onActivityResult has nothing to
            // forward to.
            umShareAPI = UMShareAPI.get(this);
        }
        umShareAPI.doOauthVerify(this, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
                // Values are read from the map the auth callback supplies; a missing key gives
                // null.
                oauthToken = data.get("access_token");
                if (platform == SHARE_MEDIA.SINA) {
                    // 微博授权只给 uid，用户资料另取
                    oauthId = data.get("uid");
                    loginMainActivityP.getSinaWeiboUserInfo(oauthId, oauthToken, true);
                } else {
                    oauthId = data.get("openid");
                    // WeChat and QQ send the whole auth map as JSON, along with the openid, device
                    // info and promotion code. loginKey tells doOauthVerify which platform to pass
                    // on to BindPhoneFragment.
                    String url = platform == SHARE_MEDIA.WEIXIN ? ApiDefine.KRAPI_WEIXIN_OAUTH : ApiDefine.KRAPI_QQ_OAUTH;
                    String loginKey = platform == SHARE_MEDIA.WEIXIN ? "weixin" : "qq";
                    loginMainActivityP.doOauthVerify(url, new JSONObject(data).toString(), oauthId,
                            IncidentRecordUtils.getUserDevice(LoginMainActivity.this), IncidentRecordUtils.getTuiguangma(), true, loginKey);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable t) {
                ToastUtils.makeText(LoginMainActivity.this, getString(R.string.account_oauth_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                ToastUtils.makeText(LoginMainActivity.this, getString(R.string.account_oauth_cancel), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void getSinaUserinfo(Object data) {
        // The Weibo path resumes here with the profile serialized by Gson in place of the auth
        // map, reusing the oauthId saved in the auth callback.
        loginMainActivityP.doOauthVerify(ApiDefine.KRAPI_WEIBO_OAUTH, new Gson().toJson(data), oauthId,
                IncidentRecordUtils.getUserDevice(this), IncidentRecordUtils.getTuiguangma(), true, "weibo");
    }

    @Override
    public void doOauthVerify(RegisterBean bean, String loginKey) {
        if (bean == null) {
            return;
        }
        if (bean.getRet() == 0) {
            // The session values are stored before the post-login query is sent.
            SPHelper.setAccess_token(bean.getData().getAccess_token());
            SPHelper.setUid(bean.getData().getUser_id());
            SPHelper.setUserTag(bean.getData().getUser_tag());
            SPHelper.setIntValue("auth_type", bean.getData().auth_type);
            if (!TextUtils.isEmpty(bean.getData().getMsg())) {
                Toast.makeText(this, bean.getData().getMsg(), Toast.LENGTH_SHORT).show();
            }
            // The tag "isJumpAfterLogin" is what onError matches to tell this query's failures
            // from other errors.
            loginMainActivityP.isJumpAfterLogin(true, "isJumpAfterLogin");
        } else if (bean.getRet() == ErrorCode.BIND_PHONE_NUMBER) {
            // 第三方账号还没绑定手机：换成绑定手机页
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.login_content, BindPhoneFragment.newInstance(null, loginKey, oauthId, oauthToken))
                    .commit();
        } else if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getMsg())) {
            Toast.makeText(this, bean.getData().getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void isJumpAfterLogin(HomeDialogBean loginDialogBean) {
        if (loginDialogBean != null && loginDialogBean.getData() != null
                && !TextUtils.isEmpty(loginDialogBean.getData().jump_url)) {
            // The jump starts before finishing; the login result is set whether or not a jump URL
            // came back.
            UrlJumpUtils.urlJump(this, loginDialogBean.getData().jump_url);
        }
        setResult(Constant.RESULT_CODE_LOGIN);
        finish();
    }

    @Override
    public void onError(String code, String msg) {
        // 登录后弹窗查询失败也算登录成功
        if ("isJumpAfterLogin".equals(msg)) {
            setResult(Constant.RESULT_CODE_LOGIN);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (umShareAPI != null) {
            // Passes results to Umeng so the auth callbacks started in oauthLogin can complete.
            umShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginMainActivityP != null) {
            loginMainActivityP.detachView();
        }
    }
}
