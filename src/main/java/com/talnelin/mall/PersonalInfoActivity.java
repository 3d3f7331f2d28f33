/*
 * Shows and edits the signed-in user's profile through PersonalInfoActivityP, which this activity
 * attaches to as its view and which answers through the result callbacks below. Guests are sent to
 * login and this screen closes before any view exists. Profile data comes from the caller's
 * userInfoBean extra or from one server request; nickname edits go through
 * PersonalModifyNameActivity and are handed back to the caller, while sex changes and WeChat
 * binding go straight to the presenter.
 */
package com.talnelin.mall;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.bean.OtherLoginBean;
import com.talnelin.mall.bean.UserInfoBaseBean;
import com.talnelin.mall.bean.UserInfoBean;
import com.talnelin.mall.constant.ErrorCode;
import com.talnelin.mall.presenter.PersonalInfoActivityP;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.view.PersonalInfoActivityV;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

import java.util.Map;

/**
 * 个人资料：头像、昵称、ID、性别、手机号、绑定微信。
 * 由个人中心等以 requestCode 2000 打开（可带 userInfoBean）；昵称改过后返回 2001 并带 nickname。
 */
public class PersonalInfoActivity extends BaseAppCompatActivity implements PersonalInfoActivityV, View.OnClickListener {

    /**
     * Set only after a nickname change; otherwise the caller gets the default result.
     */
    public static final int RESULT_CODE_NICKNAME = 2001;
    private static final int REQUEST_MODIFY_NAME = 100;

    private ImageView avatarView;
    private TextView nicknameView, uidView, sexView, weixinStateView;
    private PersonalInfoActivityP personalInfoActivityP;
    /**
     * Created on the first bind attempt and stays null if the user never binds.
     */
    private UMShareAPI umShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 游客点个人中心的头像：先去登录
        if (JumpLoginUtils.jumpLogin(this)) {
            // Returning here skips setContentView and the presenter, so the views and
            // personalInfoActivityP stay null; onDestroy checks for that.
            finish();
            return;
        }
        setContentView(R.layout.activity_personal_info);
        setTitle(R.string.account_personal_info_title);
        avatarView = (ImageView) findViewById(R.id.personal_avatar);
        nicknameView = (TextView) findViewById(R.id.personal_nickname);
        uidView = (TextView) findViewById(R.id.personal_uid);
        sexView = (TextView) findViewById(R.id.personal_sex);
        weixinStateView = (TextView) findViewById(R.id.personal_weixin_state);
        findViewById(R.id.personal_nickname_layout).setOnClickListener(this);
        findViewById(R.id.personal_sex_layout).setOnClickListener(this);
        findViewById(R.id.personal_phone_layout).setOnClickListener(this);
        findViewById(R.id.personal_weixin_layout).setOnClickListener(this);
        showWeixinState();

        personalInfoActivityP = new PersonalInfoActivityP(this);
        // The view is attached before any request so the profile answer has somewhere to go.
        personalInfoActivityP.attachView(this);
        // 调用方已有资料时直接显示，否则向服务器取
        Object extra = getIntent().getExtras() != null ? getIntent().getExtras().get("userInfoBean") : null;
        // instanceof covers both a missing extra and one of another type; either case falls back
        // to the request.
        if (extra instanceof UserInfoBaseBean) {
            showUserInfo((UserInfoBaseBean) extra);
        } else {
            personalInfoActivityP.getProfileInfo();
        }
    }

    private void showUserInfo(UserInfoBaseBean bean) {
        nicknameView.setText(bean.getNickname());
        uidView.setText(bean.getUid());
        // An empty avatar url leaves the layout's default image in place.
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            Glide.with(this).load(bean.getAvatar()).into(avatarView);
        }
    }

    private void showWeixinState() {
        // Reads the locally stored flag, which this screen sets to true after a successful bind.
        weixinStateView.setText(SPHelper.getIsWxBinded() ? R.string.account_binded : R.string.account_not_binded);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_nickname_layout:
                // Started for a result so a changed nickname can be picked up in onActivityResult;
                // the phone editor below is started without one.
                startActivityForResult(new Intent(this, PersonalModifyNameActivity.class), REQUEST_MODIFY_NAME);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.personal_sex_layout:
                chooseSex();
                break;
            case R.id.personal_phone_layout:
                startActivity(new Intent(this, PersonalModifyPhoneNumActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.personal_weixin_layout:
                if (!SPHelper.getIsWxBinded()) {
                    bindWeixin();
                }
                break;
        }
    }

    private void chooseSex() {
        // Order matters: dialog position 0 becomes code "1" and position 1 code "2", and the
        // tapped label is passed along so modifySexResult can show it on success.
        final String[] sexes = {getString(R.string.account_sex_male), getString(R.string.account_sex_female)};
        new AlertDialog.Builder(this)
                .setItems(sexes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 1 男，2 女
                        personalInfoActivityP.modifySex("sex", String.valueOf(which + 1), sexes[which]);
                    }
                })
                .show();
    }

    private void bindWeixin() {
        if (umShareAPI == null) {
            umShareAPI = UMShareAPI.get(this);
        }
        umShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
                // The auth result map is sent as one JSON object string with platform "weixin";
                // the binding outcome arrives in bindThirdAccount.
                personalInfoActivityP.bindThirdAccount("weixin", new JSONObject(data).toString());
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable t) {
                // Failure and cancel only show a toast; the stored binding flag is left unchanged.
                ToastUtils.makeText(PersonalInfoActivity.this, getString(R.string.account_oauth_failed)).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                ToastUtils.makeText(PersonalInfoActivity.this, getString(R.string.account_oauth_cancel)).show();
            }
        });
    }

    /**
     * 昵称改过：显示，并作为本页结果交回（2001 + nickname）
     */
    private void nicknameChanged(String nickname) {
        nicknameView.setText(nickname);
        Intent data = new Intent();
        data.putExtra("nickname", nickname);
        // Repeated changes overwrite the result, so the caller receives the last nickname.
        setResult(RESULT_CODE_NICKNAME, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (umShareAPI != null) {
            // Forwarded so the auth flow started in bindWeixin receives its result; skipped when
            // no bind was ever tried.
            umShareAPI.onActivityResult(requestCode, resultCode, data);
        }
        // PersonalModifyNameActivity 成功时以 username 回传新昵称
        if (requestCode == REQUEST_MODIFY_NAME && data != null && !TextUtils.isEmpty(data.getStringExtra("username"))) {
            // The result code is not checked: any return carrying a non-empty username counts as a
            // change.
            nicknameChanged(data.getStringExtra("username"));
        }
    }

    @Override
    public void modifySexResult(OtherLoginBean bean, String sex) {
        // ret 0 shows the chosen label, another ret shows its ErrorCode message, and a null bean
        // changes nothing.
        if (bean != null && bean.getRet() == 0) {
            sexView.setText(sex);
        } else if (bean != null) {
            ToastUtils.makeText(this, ErrorCode.msg(bean.getRet())).show();
        }
    }

    @Override
    public void modifyNameResult(OtherLoginBean bean) {
        // Only failures are reported here; the shown nickname is updated from onActivityResult
        // instead.
        if (bean != null && bean.getRet() != 0) {
            ToastUtils.makeText(this, ErrorCode.msg(bean.getRet())).show();
        }
    }

    @Override
    public void bindThirdAccount(OtherLoginBean bean) {
        if (bean != null && bean.getRet() == 0) {
            // The flag is stored before refreshing, since showWeixinState reads it from SPHelper.
            SPHelper.setIsWxBinded(true);
            showWeixinState();
        } else if (bean != null) {
            ToastUtils.makeText(this, ErrorCode.msg(bean.getRet())).show();
        }
    }

    @Override
    public void getProfileInfo(UserInfoBean bean) {
        // A non-zero ret or missing data leaves the fields empty without any message.
        if (bean != null && bean.getRet() == 0 && bean.getData() != null) {
            showUserInfo(bean.getData());
        }
    }

    @Override
    public void onError(String code, String msg) {
        // Every request failure shows the same generic toast; code and msg are not used.
        ToastUtils.makeText(this, getString(R.string.account_net_error)).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (personalInfoActivityP != null) {
            personalInfoActivityP.detachView();
        }
    }
}
