/*
 * Lets a user attach a mobile number by requesting a one-time code and submitting it together with
 * the bind_type, bind_id and bind_hash extras from the launching Intent. Text watchers gate the
 * send and next buttons. sendCodeClick and sendFailClick ask BindMobileActvityP for an SMS or
 * voice code, and the presenter answers through the BindMobilePhoneV callbacks sendLoginCode,
 * doDynamicLogin and onError. A successful send starts a Handler countdown that re-enables sending
 * and reveals a link on sendCodeFailView, first for a voice code and later for calling service;
 * the link's tag (0 or 1) tells sendFailClick which action to take. A successful login saves the
 * returned credentials in SPHelper and opens SetUserActivity.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talnelin.mall.bean.BaseDataBean;
import com.talnelin.mall.bean.BaseLatestBean;
import com.talnelin.mall.bean.RegisterBean;
import com.talnelin.mall.presenter.BindMobileActvityP;
import com.talnelin.mall.utils.ContentUtil;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.view.BindMobilePhoneV;

public class BindMobileActivity extends BaseAppCompatActivity implements BindMobilePhoneV {

    private TextView sendCodeView;
    private TextView sendCodeFailView;
    private EditText mobileView;
    private EditText verifyCodeView;
    private TextView nextView;

    private String bind_type;
    private String bind_id;
    private String bind_hash;
    private BindMobileActvityP bindMobileActvityP;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * countdown ticks run on the UI thread and can touch views directly.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left on the resend countdown, reset to 60 on every successful send. Traced: the
     * first tick turns 60 into 59 and shows "59s", and the tick that turns 1 into 0 takes the else
     * branch, so sending is re-enabled 59 one-second delays after the first tick.
     */
    private int timeCount = 60;
    private boolean isTTsCode = false;   //是否语音验证码
    /**
     * timer 更新时间
     * 重新发送短信控件显示倒计时，60秒后允许重新获取验证码
     */
    private Runnable timeCountRunnable = new Runnable() {
        @Override
        public void run() {
            timeCount--;
            if (timeCount > 0) {
                sendCodeView.setText(timeCount + "s");
                handler.postDelayed(this, 1000);
            } else {
                sendCodeView.setEnabled(true);
                sendCodeView.setText(getText(R.string.str_send_again));

                // The first expiry while the link is hidden reveals it with tag 0. Once a voice
                // code has been requested, expiry turns the link into tag 1 (call service). If the
                // link is visible but no voice code was requested, nothing changes here.
                if (sendCodeFailView.getVisibility() == View.GONE) {
                    showTTs();
                } else if (isTTsCode) {
                    sendCodeFailView.setTag(1);
                    sendCodeFailView.setEnabled(true);
                    sendCodeFailView.setText(Html.fromHtml(getString(R.string.str_call_service)));
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_mobile);
        setTitle(R.string.str_bind_mobile);

        bind_type = getIntent().getStringExtra("bind_type");
        bind_id = getIntent().getStringExtra("bind_id");
        bind_hash = getIntent().getStringExtra("bind_hash");

        sendCodeView = (TextView) findViewById(R.id.sendCodeView);
        // Sending stays disabled until the mobile watcher below sees an 11-character number.
        sendCodeView.setEnabled(false);
        sendCodeFailView = (TextView) findViewById(R.id.sendCodeFailView);
        sendCodeFailView.setText(Html.fromHtml(getString(R.string.str_get_mobile_code)));
        nextView = (TextView) findViewById(R.id.nextView);

        mobileView = (EditText) findViewById(R.id.mobileView);
        // Pairs with detachView in onDestroy; results come back through this activity's
        // BindMobilePhoneV methods.
        bindMobileActvityP = new BindMobileActvityP(this);
        bindMobileActvityP.attachView(this);

        mobileView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = ContentUtil.deleteSpace(s.toString());
                // Only the length of the deleteSpace result is checked: exactly 11 enables
                // sending, and anything else disables both buttons. Next also needs a non-empty
                // code, so it is enabled here only if the code field is already filled.
                if (phone.length() == 11) {
                    sendCodeView.setEnabled(true);
                    if (ContentUtil.deleteSpace(verifyCodeView.getText().toString()).length() > 0) {
                        nextView.setEnabled(true);
                    }
                } else {
                    nextView.setEnabled(false);
                    sendCodeView.setEnabled(false);
                }
            }
        });

        verifyCodeView = (EditText) findViewById(R.id.verifyCodeView);
        verifyCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the mobile watcher, so next turns on when both fields are valid,
                // whichever field is typed last; a code that is blank after trim disables next.
                if (s.toString().trim().length() > 0) {
                    String mobile = ContentUtil.deleteSpace(mobileView.getText().toString());
                    if (mobile.length() == 11) {
                        nextView.setEnabled(true);
                    }
                } else {
                    nextView.setEnabled(false);
                }
            }
        });
    }

    public void sendCodeClick(View view) {
        String mobile = ContentUtil.deleteSpace(mobileView.getText().toString());
        // isTTsCode stays true once the voice option has been used, so later taps on the main send
        // button also request voice codes.
        sendLoginCode(mobile, isTTsCode);
    }

    private void sendLoginCode(String mobile, Boolean isTTs) {
        // The button stays disabled during the request. sendLoginCode(BaseLatestBean) then starts
        // the countdown or re-enables the button, and onError re-enables it.
        sendCodeView.setText(R.string.str_send_code);
        sendCodeView.setEnabled(false);

        // The third argument is "1" for a voice code and null for SMS; the final "sendLoginCode"
        // string is the tag onError matches to restore the button.
        bindMobileActvityP.sendLoginCode(mobile, "2", isTTs ? "1" : null, true, "sendLoginCode");

        if (isTTs) {
            IncidentRecordUtils.recordIncidentNew(BindMobileActivity.this, "2", "1.1.7");
        } else {
            IncidentRecordUtils.recordIncidentNew(BindMobileActivity.this, "2", "4.1.1");
        }
    }

    public void sendFailClick(View view) {
        // The tag is 0 after showTTs and 1 after a countdown expires following a voice request.
        int tag = (int) view.getTag();
        // Set before the branch, so the call-service path also leaves voice mode on.
        isTTsCode = true;
        if (tag == 0) {
            // Clearing and disabling the link blocks repeat voice requests; the countdown's tag-1
            // branch is what enables it again.
            sendCodeFailView.setText("");
            sendCodeFailView.setEnabled(false);
            String mobile = ContentUtil.deleteSpace(mobileView.getText().toString());
            if (mobile.length() != 11) {
                Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
            } else sendLoginCode(mobile, isTTsCode); //语音
        } else if (tag == 1) {
            // ACTION_CALL needs the CALL_PHONE permission. Without it, startActivity throws
            // SecurityException, which is caught, so the tap does nothing beyond the event already
            // recorded.
            try {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "0123456789"));
                IncidentRecordUtils.recordIncidentNew(BindMobileActivity.this, "2", "1.1.6");
                startActivity(intent);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }


    private void doDynamicLogin(String mobile, String dynamic_password) {
        // The bind extras are passed unchanged; getStringExtra yields null for any extra the
        // launching Intent did not carry.
        bindMobileActvityP.doDynamicLogin(mobile, dynamic_password, bind_type, bind_id, bind_hash,
                IncidentRecordUtils.getUserDevice(this), IncidentRecordUtils.getTuiguangma(), true);
    }

    private void showTTs() {
        // The GONE check means a later call, from the countdown or a 1005/1009 result, cannot
        // reset a tag-1 link back to tag 0.
        if (sendCodeFailView.getVisibility() == View.GONE) {
            sendCodeFailView.setVisibility(View.VISIBLE);
            sendCodeFailView.setTag(0);
            sendCodeFailView.setText(Html.fromHtml(getString(R.string.str_get_mobile_code)));
        }
    }

    public void nextClick(View view) {
        IncidentRecordUtils.recordIncidentNew(this, "2", "4.1.2");
        // As on the send path, spaces are removed from the mobile text before it is passed.
        doDynamicLogin(ContentUtil.deleteSpace(mobileView.getText().toString()), verifyCodeView.getText().toString());
    }

    @Override
    public void sendLoginCode(BaseLatestBean<BaseDataBean> sendCodeBean) {
        if (sendCodeBean.getRet() == 0) {
            // The runnable is posted without delay, so this label is replaced at once by "59s".
            sendCodeView.setText(timeCount + "s");
            sendCodeView.setEnabled(false);
            timeCount = 60;
            // Clearing pending callbacks keeps a single countdown chain. Otherwise a second send
            // would leave two chains, each decrementing timeCount every second.
            handler.removeCallbacksAndMessages(null);
            handler.post(timeCountRunnable);
        } else {
            // Any nonzero ret re-enables sending at once and shows the server message, with no
            // countdown.
            sendCodeView.setEnabled(true);
            sendCodeView.setText(getText(R.string.str_send_again));
            Toast.makeText(this, sendCodeBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void doDynamicLogin(RegisterBean bean) {
        // A null bean is ignored and leaves the form unchanged.
        if (bean != null) {
            if (bean.getRet() == 0) {
                IncidentRecordUtils.recordIncidentNew(this, "10", "27");
                // Token, user id, user tag and auth_type are saved before SetUserActivity starts.
                // This activity is not finished, so it stays on the back stack.
                SPHelper.setAccess_token(bean.getData().getAccess_token());
                SPHelper.setUid(bean.getData().getUser_id());
                SPHelper.setUserTag(bean.getData().getUser_tag());
                SPHelper.setIntValue("auth_type", bean.getData().auth_type);

                IncidentRecordUtils.recordIncidentNew(this, "27", "60.3.1");

                if (!TextUtils.isEmpty(bean.getData().getMsg())) {
                    Toast.makeText(this, bean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                }

                Intent intent = new Intent(this, SetUserActivity.class);
                startActivity(intent);

            } else {
                if (!TextUtils.isEmpty(bean.getData().getMsg()))
                    Toast.makeText(this, bean.getData().getMsg(), Toast.LENGTH_SHORT).show();

                // Only codes 1005 and 1009 reveal the voice-code link; other failures only show
                // the message.
                if (bean.getRet() == 1005 || bean.getRet() == 1009) {
                    showTTs();
                }
            }
        }
    }

    @Override
    public void onError(String error, String tag) {
        // Only send failures are matched, case-insensitively, against the tag given to the
        // presenter; a failed login leaves the screen as it is so the user can resubmit.
        if ("sendLoginCode".equalsIgnoreCase(tag)) {
            sendCodeView.setEnabled(true);
            sendCodeView.setText(R.string.str_send_again);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bindMobileActvityP != null) {
            bindMobileActvityP.detachView();
        }
    }
}
