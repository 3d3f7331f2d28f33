/*
 * Settings menu that opens the personal info, address and about screens and handles logout.
 * Personal info and address first go through JumpLoginUtils.jumpLogin and open their target only
 * when it returns false. Logout posts the stored token, then clearSession rewrites the stored
 * session from the reply, either as a guest identity or as empty values, and closes the screen.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnelin.mall.bean.AuthBean;
import com.talnelin.mall.bean.AuthDataBean;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置：个人资料、收货地址、关于，以及退出登录
 */
public class SettingActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private View btnLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(R.string.account_setting_title);
        findViewById(R.id.setting_personal_info).setOnClickListener(this);
        findViewById(R.id.setting_address).setOnClickListener(this);
        findViewById(R.id.setting_about).setOnClickListener(this);
        btnLogout = findViewById(R.id.btn_logout);
        btnLogout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // The check runs in onResume rather than onCreate, so the button's visibility is updated
        // every time this screen comes back to the front.
        super.onResume();
        // 未登录时没有退出按钮
        btnLogout.setVisibility(JumpLoginUtils.isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_personal_info:
                // The target opens only when jumpLogin returns false; the about entry below skips
                // this check.
                if (!JumpLoginUtils.jumpLogin(this)) {
                    startActivity(new Intent(this, PersonalInfoActivity.class));
                    // The left-push pair animates the new screen in, and clearSession uses the
                    // right-push pair on the way back.
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
            case R.id.setting_address:
                if (!JumpLoginUtils.jumpLogin(this)) {
                    startActivity(new Intent(this, AddressActivity.class));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
            case R.id.setting_about:
                startActivity(new Intent(this, SystemInfoActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.btn_logout:
                loginOut();
                break;
        }
    }

    /**
     * 通知服务器退出；无论成败都清掉本地登录信息
     */
    private void loginOut() {
        // The button is disabled so repeated taps cannot send several logout requests. It is never
        // re-enabled, because both onError and onNext end in clearSession, which finishes the
        // activity.
        btnLogout.setEnabled(false);
        RetrofitInit.getApi().loginOut(SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AuthBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        clearSession(null);
                    }

                    @Override
                    public void onNext(AuthBean authBean) {
                        // Only a reply with ret 0 passes its data on as the guest identity. A null
                        // reply or any other ret clears everything to empty, the same as a network
                        // error.
                        clearSession(authBean != null && authBean.ret == 0 ? authBean.data : null);
                    }
                });
    }

    /**
     * 清掉登录时存下的 token、uid、user_tag、auth_type 等；服务器退出成功时发回的是游客身份，存它
     */
    private void clearSession(AuthDataBean guest) {
        // With a guest, the token, uid and user tag take the guest's values and auth_type takes
        // the guest's auth_type. Without one, they become empty strings and auth_type becomes 0.
        SPHelper.setAccess_token(guest != null ? guest.access_token : "");
        SPHelper.setUid(guest != null ? guest.user_id : "");
        SPHelper.setUserTag(guest != null ? guest.user_tag : "");
        SPHelper.setIntValue("auth_type", guest != null ? guest.auth_type : 0);
        // The site id, the QQ and WeChat binding flags and the have-nickname flag are reset in
        // both cases.
        SPHelper.setSite_id("");
        SPHelper.setIsQqBinded(false);
        SPHelper.setIsWxBinded(false);
        SPHelper.setHaveNickName(false);
        ToastUtils.makeText(this, getString(R.string.account_logout_done)).show();
        // The screen always closes after logout, whatever the server answered; the transition is
        // set right after finish so it applies to this close.
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
