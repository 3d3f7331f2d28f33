/*
 * Drives the code-and-register step of sign-up for a phone number passed in through newInstance.
 * The first time the view is built it requests a verification code for that number and runs a
 * resend countdown. It then posts the code, an optional nickname and an optional password to the
 * register endpoint. On success it stores the returned token and user fields in SPHelper, then
 * asks the home-gift endpoint for an optional jump URL before finishing the activity with the
 * login result code. The inflated view is kept across onCreateView calls, so setup and the first
 * code request happen once per fragment instance, while layout listeners are re-added on every
 * creation and removed in onDestroyView.
 */
package com.talnelin.mall.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.HomeDialogBean;
import com.talnelin.mall.bean.RegisterBean;
import com.talnelin.mall.bean.SendCodeBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.constant.Constant;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.Md5;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UrlJumpUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterFragment extends BaseFragment implements View.OnClickListener, GsonRequestHelper.OnResponseListener, TextWatcher, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Inflated once and reused for the fragment's lifetime; onCreateView detaches it from any
     * earlier parent before returning it.
     */
    private View fragmentView;
    /**
     * Tapping setView shows or hides hidenView, and setView's activated state records which of the
     * two is current.
     */
    private LinearLayout setView, hidenView;
    private TextView sendInfoView;
    private Button registerButton;
    private EditText codeView;
    private EditText nickNameView, passwordView;
    private TextView sendCodeView;
    private Button showPasswordView;
    private String phone;
    /**
     * Bound to the looper of the thread that constructs the fragment; timeCountRunnable runs on it
     * and updates sendCodeView.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left before a resend is allowed; reset to 60 on each successful send and decremented
     * before display, so the first value shown is 59.
     */
    private int timeCount = 60;
    private View callView;
    private View emptyView;

    /**
     * The phone goes into the arguments bundle under "phone", where onCreateView reads it back to
     * request the first code.
     */
    public static RegisterFragment newInstance(String phone) {
        RegisterFragment newFragment = new RegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recorded on every onCreateView call, including ones that reuse the kept view.
        IncidentRecordUtils.recordIncidentNew(getActivity(), "3", "60");
        // Only the first call inflates, binds views and sends a code; later calls reuse the same
        // view, field values and countdown state.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.register_fragment, container, false);

            setView = (LinearLayout) fragmentView.findViewById(R.id.setView);
            hidenView = (LinearLayout) fragmentView.findViewById(R.id.hidenView);

            sendInfoView = (TextView) fragmentView.findViewById(R.id.sendInfoView);

            registerButton = (Button) fragmentView.findViewById(R.id.registerButton);
            registerButton.setOnClickListener(this);

            nickNameView = (EditText) fragmentView.findViewById(R.id.nick_name_view);

            passwordView = (EditText) fragmentView.findViewById(R.id.passwordView);

            codeView = (EditText) fragmentView.findViewById(R.id.codeView);
            // The code field alone decides whether registerButton is enabled, through
            // afterTextChanged; the nickname and password fields have no effect on it.
            codeView.addTextChangedListener(this);

            // 显示密码
            showPasswordView = (Button) fragmentView.findViewById(R.id.showPasswordView);
            showPasswordView.setOnClickListener(this);

            emptyView = fragmentView.findViewById(R.id.emptyView);

            setView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IncidentRecordUtils.recordIncidentNew(getActivity(), "2", "48.1.1");
                    if (view.isActivated()) {
                        view.setActivated(false);
                        hidenView.setVisibility(View.GONE);
                    } else {
                        view.setActivated(true);
                        hidenView.setVisibility(View.VISIBLE);
                    }
                }
            });

            sendCodeView = (TextView) fragmentView.findViewById(R.id.sendCodeView);
            sendCodeView.setOnClickListener(this);

            callView = fragmentView.findViewById(R.id.callView);
            // Hidden until a register response returns 1005 or 1009.
            callView.setVisibility(View.GONE);

            // Drops any countdown tick still queued before a new send starts a fresh one.
            handler.removeCallbacksAndMessages(null);

            // With no arguments, phone stays null and no code is requested.
            if (getArguments() != null) {
                phone = getArguments().getString("phone");
                sendLoginCode(phone);
            }
        }
        // onDestroyView removed these, and a view kept from an earlier onCreateView needs them again.
        nickNameView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        passwordView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        codeView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // A view that still has a parent throws IllegalStateException when added to a new
        // container, so the kept view is detached first.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    protected void lazyLoad() {

    }

    // 获取验证码
    private void sendLoginCode(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("type", "1");
        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        helper.sendPOSTRequest(ApiDefine.KRAPI_USER_SEND_VERIFY_CODE, SendCodeBean.class, map, true, null);
        // The status text changes as soon as the request is sent, before any response arrives.
        sendInfoView.setText(R.string.str_send_code);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                // The response can arrive after the fragment has left its activity, when getText
                // and getString would throw, so it is dropped.
                if (!isAdded()) return;
                sendCodeView.setEnabled(true);
                sendCodeView.setText(getText(R.string.str_send_again));
                sendInfoView.setText(R.string.str_send_code_fail);
            }

            @Override
            public void onSuccess(Object bean) {
                if (!isAdded()) return;
                if (bean != null && bean instanceof SendCodeBean) {
                    SendCodeBean sendCodeBean = (SendCodeBean) bean;
                    // A ret of 0 starts the countdown; post runs the first tick without delay, so
                    // "59s" appears at once.
                    if (sendCodeBean.getRet() == 0) {
                        sendInfoView.setText(getString(R.string.str_login_send_code_to, RegisterFragment.this.phone));
                        sendCodeView.setEnabled(false);
                        timeCount = 60;
                        handler.post(timeCountRunnable);
                    } else {
                        sendCodeView.setEnabled(true);
                        sendCodeView.setText(getText(R.string.str_send_again));
                        sendInfoView.setText(R.string.str_send_code_fail);
                        Toast.makeText(getActivity(), sendCodeBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * The nickname is sent only when it is non-blank after trimming, but untrimmed; the password
     * is sent only when it is non-blank, passed through md5s first. The referral value is added
     * only when non-empty. The response arrives through this fragment's onSuccess and onError.
     */
    private void register(String mobile, String captcha, String password, String nickname, String user_device) {
        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("captcha", captcha);
        if (nickNameView.getText().toString().trim().length() > 0)
            params.put("nickname", nickNameView.getText().toString());
        if (passwordView.getText().toString().trim().length() > 0) {
            Md5 md5 = new Md5();
            params.put("password", md5.md5s(passwordView.getText().toString()));
        }
        params.put("user_device", user_device);
        if (!TextUtils.isEmpty(IncidentRecordUtils.getTuiguangma()))
            params.put("tuiguangma", IncidentRecordUtils.getTuiguangma());
        params.put("access_token", SPHelper.getAccess_token());
        helper.sendPOSTRequest(ApiDefine.KRAPI_REGISTER, RegisterBean.class, params, true, null);
        helper.setOnResponseListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendCodeView:
                // The button stays disabled and blank until the response re-enables it or the
                // countdown ends.
                sendCodeView.setEnabled(false);
                sendCodeView.setText(null);
                sendLoginCode(phone);
                break;
            case R.id.showPasswordView:
                // Activated means the password is shown; each tap flips the state and the matching
                // input type.
                if (showPasswordView.isActivated()) {
                    showPasswordView.setActivated(false);
                    passwordView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    showPasswordView.setActivated(true);
                    passwordView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                // Changing the input type can reset the selection, so the cursor is moved back to
                // the end of the text.
                Selection.setSelection(passwordView.getText(), passwordView.getText().toString().length());
                break;
            case R.id.registerButton:
                IncidentRecordUtils.recordIncidentNew(getActivity(), "2", "60.2.1");
                // phone is null here if the fragment was created without arguments.
                register(phone, codeView.getText().toString(), passwordView.getText().toString(), nickNameView.getText().toString(), IncidentRecordUtils.getUserDevice(getActivity()));
                break;
        }
    }

    @Override
    public void onError(VolleyError error) {
        // A failed register is only logged; the screen shows nothing and the button stays enabled.
        LogUtils.e("registE:", error.getMessage());
    }

    @Override
    public void onSuccess(Object bean) {
        if (!isAdded()) return;
        if (bean != null && bean instanceof RegisterBean) {
            RegisterBean registerBean = (RegisterBean) bean;
            // 0 means registered. 1005 and 1009 also reveal callView beside the message. Any other
            // code only shows the server message.
            switch (registerBean.getRet()) {
                case 0:
                    IncidentRecordUtils.recordIncidentNew(getActivity(), "10", "27");
                    // The token must be stored before isJump, which reads it back from SPHelper
                    // for its request.
                    SPHelper.setAccess_token(registerBean.getData().getAccess_token());
                    SPHelper.setUid(registerBean.getData().getUser_id());
                    SPHelper.setUserTag(registerBean.getData().getUser_tag());
                    SPHelper.setIntValue("auth_type", registerBean.getData().auth_type);
                    IncidentRecordUtils.recordIncidentNew(getActivity(), "27", "60.3.1");
                    if (!TextUtils.isEmpty(registerBean.getData().getMsg())) {
                        Toast.makeText(getActivity(), registerBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    isJump();
                    break;
                case 1009:
                case 1005:
                    callView.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), registerBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(getActivity(), registerBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Whatever the home-gift request returns, including an error or a missing data field, the
     * activity is finished with RESULT_CODE_LOGIN. A non-empty jump_url is opened first.
     */
    private void isJump() {

        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());

        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        helper.sendPOSTRequest(ApiDefine.KRAPI_HOME_GIFT, HomeDialogBean.class, params, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                if (!isAdded()) return;
                getActivity().setResult(Constant.RESULT_CODE_LOGIN);
                getActivity().finish();
            }

            @Override
            public void onSuccess(Object bean) {
                if (!isAdded()) return;
                // A null bean takes the else branch below.
                HomeDialogBean dialogBean = (HomeDialogBean) bean;
                if (dialogBean != null && dialogBean.getData() != null) {
                    if (!TextUtils.isEmpty(dialogBean.getData().jump_url)) {
                        UrlJumpUtils.urlJump(getActivity(), dialogBean.getData().jump_url);
                    }
                    getActivity().setResult(Constant.RESULT_CODE_LOGIN);
                    getActivity().finish();
                } else {
                    getActivity().setResult(Constant.RESULT_CODE_LOGIN);
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace alone does not count: "  " trims to an empty string and leaves the button
        // disabled.
        if (s.toString().trim().length() > 0) {
            registerButton.setEnabled(true);
        } else {
            registerButton.setEnabled(false);
        }
    }

    @Override
    public void onGlobalLayout() {
        // hiddenHeight is the part of the root view below the visible display frame, the space the
        // soft keyboard covers when it is open. Example: root height 1920, r.bottom 1200 gives
        // 720; with r.top 72 and a fragment height of 900, emptyView gets 1920 - (900 + 720 + 72)
        // = 228.
        final Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
        int hiddenHeight = screenHeight - r.bottom;
        if (hiddenHeight > 0) {
            // Set only while emptyView has no height, so the value is not recomputed on later
            // layouts while the keyboard stays open.
            if (emptyView.getHeight() <= 0) {
                ViewGroup.LayoutParams params = emptyView.getLayoutParams();
                params.height = screenHeight - (fragmentView.getHeight() + hiddenHeight + r.top);
                emptyView.requestLayout();
            }
        } else if (emptyView.getHeight() > 0) {
            ViewGroup.LayoutParams params = emptyView.getLayoutParams();
            params.height = 0;
            emptyView.requestLayout();
        }
        LogUtils.e("Keyboard Size", "Size: " + hiddenHeight + " bottom = " + r.bottom);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These fields are assigned only in onCreateView, so they are null if it never inflated
        // the view.
        if (nickNameView != null)
            nickNameView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (passwordView != null)
            passwordView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (codeView != null)
            codeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown goes on while the kept view is off screen, and stops with the fragment.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Each tick decrements before checking: starting from 60 it shows 59s down to 1s, one second
     * apart, and when the count reaches 0 it re-enables sendCodeView with the resend text instead
     * of posting again.
     */
    private Runnable timeCountRunnable = new Runnable() {
        @Override
        public void run() {
            if (--timeCount > 0) {
                sendCodeView.setText(timeCount + "s");
                handler.postDelayed(this, 1000);
            } else {
                sendCodeView.setEnabled(true);
                sendCodeView.setText(getText(R.string.str_send_again));
            }
        }
    };

}
