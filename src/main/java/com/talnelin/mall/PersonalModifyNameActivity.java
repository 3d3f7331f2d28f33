/*
 * Lets the user change their nickname. Save trims the input and shows a toast if it is empty.
 * Otherwise it posts the "nickname" field with the access token, on an IO thread, and handles the
 * reply on the main thread. When ret is 0 it hands the name back to the calling screen and closes
 * with a slide animation. Any other ret shows the text ErrorCode gives for it. The back key closes
 * the page with the same animation.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talnelin.mall.bean.OtherLoginBean;
import com.talnelin.mall.constant.ErrorCode;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UIResize;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改昵称
 */
public class PersonalModifyNameActivity extends BaseAppCompatActivity implements View.OnClickListener{

    private EditText edit_user_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setContentView(R.layout.view_modify_name);
        initPersonalModifyNameView();
        // Logs that the page was opened.
        IncidentRecordUtils.recordIncidentNew(this, "1", "22");
    }

    private void initPersonalModifyNameView() {
        UIResize.setLinearResizeUINew3((LinearLayout) findViewById(R.id.layout_user_name), 640, 96);
        edit_user_name = (EditText) findViewById(R.id.edit_user_name);
        Button btn_save = (Button) findViewById(R.id.btn_save);
        UIResize.setLinearResizeUINew3(btn_save, 590, 80);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save:
                String username = edit_user_name.getText().toString().trim();
                // Trimming first means input made only of spaces counts as empty.
                if (TextUtils.isEmpty(username)){
                    ToastUtils.makeText(this, "请输入你的昵称").show();
                }else {
                    confirmModifyNickName(username);
                }
                break;
        }
    }

    private void confirmModifyNickName(String nickName) {
        RetrofitInit.getApi().postModifyPersonInfo("nickname", nickName, SPHelper.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OtherLoginBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(OtherLoginBean otherLoginBean) {
                        // A null reply is ignored as well.
                        if (otherLoginBean != null) {
                            int ret = otherLoginBean.getRet();
                            if (ret == 0) { //昵称修改成功
                                IncidentRecordUtils.recordIncidentNew(PersonalModifyNameActivity.this, "2", "22.1.1");
                                ToastUtils.makeText(PersonalModifyNameActivity.this, "修改成功").show();
                                //页面关闭需要回传昵称
                                Intent intent = new Intent();
                                // The extra is read again from the field at reply time, without
                                // trimming, rather than taken from the nickName that was sent.
                                intent.putExtra("username", edit_user_name.getText().toString());
                                // Code 0 equals Activity.RESULT_CANCELED, so a caller must read
                                // the username extra without waiting for RESULT_OK.
                                setResult(0, intent);
                                finish();
                                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            } else {
                                ToastUtils.makeText(PersonalModifyNameActivity.this, ErrorCode.msg(ret)).show();
                            }
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves nothing beyond what the base class already stores.
        super.onSaveInstanceState(outState);
    }

}
