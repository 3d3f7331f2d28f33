/*
 * Lets the user either bind a phone number (intent extra type "2", with a login_code) or change
 * the current one, using an SMS verification code. Button clicks validate the inputs and call
 * PersonalModifyPhoneActivtyP, whose replies come back through the view callbacks
 * changePhoneNumber, bindPhoneNumber, sendVerifyCode and getUserProfile. The isBindMobile flag,
 * set once in init, decides which presenter call is made and what a success does. A successful
 * bind stores the new token and site id and then asks for the profile; when that succeeds, every
 * activity is closed and MainActivity is started. An SMS content observer is registered while the
 * views are built and removed in onDestroy.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnelin.mall.baseview.TitleBarView;
import com.talnelin.mall.bean.OtherLoginBean;
import com.talnelin.mall.bean.OtherLoginInfoBean;
import com.talnelin.mall.bean.UserInfoBean;
import com.talnelin.mall.observer.SmsContent;
import com.talnelin.mall.presenter.PersonalModifyPhoneActivtyP;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.TimeCount;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.view.PersonalModifyPhoneActivtyV;

public class PersonalModifyPhoneNumActivity extends BaseAppCompatActivity
        implements View.OnClickListener,  TitleBarView.OnClickTitleListener, PersonalModifyPhoneActivtyV {
    /**
     * 网络访问 绑定手机
     */
    public final static int BindPhoneNumer = 1;

    /**
     * 网络访问发送验证码
     */
    public final static int SendVerifyCode = 2;

    private EditText edit_user_phone_num;
    private EditText edit_verify_code;
    private Button btn_verify_code;

    /**
     * 网络访问类型
     */
    private int connectType = BindPhoneNumer;

    /**
     * Countdown on the verify-code button, built with 60000 and 1000; it is started only when the
     * server accepts a send-code request.
     */
    private TimeCount timeCount;
    /**
     * 短信内容观察
     */
    private SmsContent smsContent;
    /**
     * Read from the intent extras and passed only to the bind request, never to the change
     * request.
     */
    private String login_code;
    /**
     * A value of "2" selects bind mode; it is also forwarded unchanged to the send-code request.
     * It stays null when the intent has no extras.
     */
    private String type;

    /**
     * True in bind mode, false in change mode; it is fixed in init and read by onClick,
     * sendVerifyCodeConn and bindPhoneResult.
     */
    private boolean isBindMobile;
    private PersonalModifyPhoneActivtyP personalModifyPhoneActivtyP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras, login_code and type stay null, so init falls into the change-number
        // branch.
        if(getIntent().getExtras()!=null){
            login_code = getIntent().getExtras().getString("login_code");
            type = getIntent().getExtras().getString("type");
        }
        init();
    }

    private void init(){
        setContentView(R.layout.view_modify_phone_num);

        // Calling equals on the literal is null-safe, so a missing type simply means change mode.
        if("2".equals(type)){
            getSupportActionBar().setTitle(R.string.binding_phone_num);
            IncidentRecordUtils.recordIncidentNew(this,"1","4");
            isBindMobile = true;
        } else {
            getSupportActionBar().setTitle(R.string.modify_phone_num);
            isBindMobile = false;
            IncidentRecordUtils.recordIncidentNew(this,"1","23");
        }

        // The presenter is attached before the views are built so its callbacks can reach this
        // activity; it is detached again in onDestroy.
        personalModifyPhoneActivtyP = new PersonalModifyPhoneActivtyP(this);
        personalModifyPhoneActivtyP.attachView(this);

        initPersonalModifyPhoneNumView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(personalModifyPhoneActivtyP != null){
            personalModifyPhoneActivtyP.detachView();
        }
        // Removes the SMS observer registered in initPersonalModifyPhoneNumView, which runs during
        // onCreate, so the observer has been set by the time this runs.
        getContentResolver().unregisterContentObserver(smsContent);
    }

    private void initPersonalModifyPhoneNumView(){
        edit_user_phone_num = (EditText)findViewById(R.id.edit_user_phone_num);
        Button btn_save = (Button)findViewById(R.id.btn_save);
        UIResize.setLinearResizeUINew3(edit_user_phone_num,428,60);
        UIResize.setLinearResizeUINew3(btn_save,590,80);
        btn_save.setOnClickListener(this);

        RelativeLayout rl_verify_code = (RelativeLayout)findViewById(R.id.rl_verify_code);
        UIResize.setLinearResizeUINew3(rl_verify_code,640,96);
        LinearLayout layout_num = (LinearLayout)findViewById(R.id.layout_num);
        UIResize.setLinearResizeUINew3(layout_num,640,96);
        edit_verify_code = (EditText)findViewById(R.id.edit_verify_code);
        btn_verify_code = (Button)findViewById(R.id.btn_verify_code);
        UIResize.setRelativeResizeUINew3(btn_verify_code,210,96);

        /*动态注册监听短信的变化情况*/
        smsContent = new SmsContent(new Handler(),this,edit_verify_code);
        // notifyForDescendants is true, so a change under any URI below the SMS root also notifies
        // SmsContent, which is given the code field.
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true,smsContent);


        timeCount = new TimeCount(60000,1000,btn_verify_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save:

                String username = edit_user_phone_num.getText().toString();
                String verify_code = edit_verify_code.getText().toString();
                // The phone number is checked before the code, and break leaves the switch without
                // sending anything; only emptiness is checked, not format.
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.makeText(this,"请输入绑定手机号码").show();
                    break;
                }
                if (TextUtils.isEmpty(verify_code)) {
                    ToastUtils.makeText(this,"请输入手机短信验证码").show();
                    break;
                }
                // Bind mode sends login_code with the number and code; change mode sends only the
                // number and code.
                if(isBindMobile) {
                    mobileBinding(login_code, username, verify_code);
                } else {
                    mobileChange(username, verify_code);
                }
                break;
        }
    }

    /**
     * 绑定手机号码 的网络访问
     * @param verify_code
     */
    private void mobileBinding(String code,String username,String verify_code) {
        /*绑定手机号码的网络访问类型*/
        connectType = BindPhoneNumer;
        // The reply arrives in bindPhoneNumber, which hands it to bindPhoneResult.
        personalModifyPhoneActivtyP.bindPhoneNumber(code, username, verify_code);
    }

    /**
     * 更换手机号码 的网络访问
     */
    private void mobileChange(String username,String verify_code) {
        /*绑定手机号码的网络访问类型*/
        connectType = BindPhoneNumer;
        // The reply arrives in changePhoneNumber, which shares bindPhoneResult with the bind path.
        personalModifyPhoneActivtyP.changePhoneNumber(username, verify_code);
        IncidentRecordUtils.recordIncidentNew(this,"2","23.2.1");
    }

    /**
     * 登陆成功后进行的操作
     *
     */
    private void optAfterLogined(OtherLoginInfoBean data) {
        Intent intent = new Intent(this,NicknameActivity.class);
        startActivity(intent);
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        this.setResult(100);
        finish();
    }


    /**
     * 获取用户信息
     */
    private void getUserBaseInfo() {
        // The result comes back in getUserProfile, which performs the final navigation.
        personalModifyPhoneActivtyP.getUserProfile();
    }

    public void sendVerifyCode(View v){
        // The request type is set before the input is checked, so it changes even when no request
        // is sent.
        connectType = SendVerifyCode;
        String username = edit_user_phone_num.getText().toString();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.makeText(this,"请输入绑定手机号码").show();
        } else {
            // The intent's type is passed through, so the send-code request carries the same mode
            // as the screen.
            sendVerifyCodeConn(username,type);
        }
    }

    private void sendVerifyCodeConn(String mobile,String type) {
       personalModifyPhoneActivtyP.sendVerifyCode(mobile, type);
        if(isBindMobile) {
            IncidentRecordUtils.recordIncidentNew(this, "2", "4.1.1");
        } else {
            IncidentRecordUtils.recordIncidentNew(this, "2", "23.1.1");
        }
    }

    @Override
    public void onLeftButtonClick() {
        finish();
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onRightButtonClick() {

    }

    @Override
    public void onError(String error, String optType) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back press is handled here; it closes with the same
        // slide-right animation as the title bar's left button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void changePhoneNumber(OtherLoginBean otherLoginBean) {
        bindPhoneResult(otherLoginBean);
    }

    @Override
    public void bindPhoneNumber(OtherLoginBean otherLoginBean) {
        bindPhoneResult(otherLoginBean);
    }

    /**
     * A null reply is ignored with no message. ret 0 means success and any other value shows the
     * server's message.
     */
    private void bindPhoneResult(OtherLoginBean otherLoginBean){
        if(otherLoginBean != null){
            int ret = otherLoginBean.getRet();
            if(ret == 0){
                ToastUtils.makeText(this,"绑定手机号码成功").show();
                if(isBindMobile) {
                    // In bind mode the token and site id from the reply are stored before the
                    // profile request is made. In change mode the screen just closes.
                    SPHelper.setAccess_token(otherLoginBean.getData().getAccess_token());
                    SPHelper.setSite_id(otherLoginBean.getData().getSite_id());
                    getUserBaseInfo();
                }else{
                    finish();
                }
            } else{
                ToastUtils.makeText(this,otherLoginBean.getData().getMsg()).show();
            }
        }
    }

    @Override
    public void sendVerifyCode(OtherLoginBean otherLoginBean) {
        if(otherLoginBean != null){
            int ret = otherLoginBean.getRet();
            if(ret == 0){
                ToastUtils.makeText(this,"验证码发送成功 ").show();
                // Starting the countdown only on ret 0 leaves the button usable again after a
                // failed send.
                timeCount.start();
            } else{
                ToastUtils.makeText(this,otherLoginBean.getData().getMsg()).show();
            }
        }
    }

    @Override
    public void getUserProfile(UserInfoBean userInfoBean) {
        if(userInfoBean != null){
            if(userInfoBean.getRet() == 0){

                // All activities tracked by MyActivityManager are finished before MainActivity is
                // opened on top.
                MyActivityManager.getInstance().finishAllActivity();
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);


            }else{
                ToastUtils.makeText(this,userInfoBean.getData().getMsg()).show();
            }
        }
    }
}
