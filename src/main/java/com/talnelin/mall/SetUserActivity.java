/*
 * Lets a newly signed-in user set a nickname or skip it. onClick checks the trimmed input, and
 * saveNickname posts it as the "nickname" field together with the stored access token. The request
 * runs on an IO thread and its result comes back on the main thread, where success marks the
 * nickname as set in SPHelper and closes the screen.
 */
package com.talnelin.mall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talnelin.mall.bean.OtherLoginBean;
import com.talnelin.mall.constant.ErrorCode;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 注册或绑定手机成功后设置昵称（登录信息此前已存好），可跳过
 */
public class SetUserActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private EditText editNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user);
        setTitle(R.string.account_set_user_title);
        editNickname = (EditText) findViewById(R.id.edit_nickname);
        findViewById(R.id.btn_finish).setOnClickListener(this);
        findViewById(R.id.btn_skip).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                // The input is trimmed first, so a nickname of only spaces counts as empty and
                // only raises the prompt toast.
                String nickname = editNickname.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtils.makeText(this, getString(R.string.account_input_nickname)).show();
                } else {
                    saveNickname(nickname);
                }
                break;
            case R.id.btn_skip:
                // Skipping closes the screen without any request and leaves the have-nickname flag
                // as it was.
                finish();
                break;
        }
    }

    private void saveNickname(String nickname) {
        // Subscribing on Schedulers.io() and observing on the main thread keeps the network call
        // off the UI thread, while the toasts and finish() below run on it.
        RetrofitInit.getApi().postModifyPersonInfo("nickname", nickname, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OtherLoginBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any network or parsing failure only shows a toast, and the screen stays
                        // open so the user can retry or skip.
                        ToastUtils.makeText(SetUserActivity.this, getString(R.string.account_net_error)).show();
                    }

                    @Override
                    public void onNext(OtherLoginBean bean) {
                        // A null body is ignored silently: no toast appears and the screen stays
                        // open.
                        if (bean == null) {
                            return;
                        }
                        if (bean.getRet() == 0) {
                            SPHelper.setHaveNickName(true);
                            ToastUtils.makeText(SetUserActivity.this, getString(R.string.account_save_done)).show();
                            finish();
                        } else {
                            // A non-zero ret is turned into a message by ErrorCode.msg, and the
                            // screen stays open.
                            ToastUtils.makeText(SetUserActivity.this, ErrorCode.msg(bean.getRet())).show();
                        }
                    }
                });
    }
}
