/*
 * Takes a phone number and three bind values from its arguments and asks the server to send a code
 * to that phone when its view is first built. It then posts the typed code, the bind values and an
 * optional nickname and password to the bind-mobile endpoint. One Handler and Runnable run a
 * 60-second countdown that keeps sendCodeView disabled between sends. A successful bind stores the
 * returned token and user values in SPHelper and then sends a home-gift request, and every outcome
 * of that request ends the activity with RESULT_CODE_LOGIN. A global layout listener sizes
 * emptyView while the visible frame is shorter than the root view.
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

/**
 * Serves as its own click listener, the code field's text watcher, the bind request's response
 * listener and the layout listener of three input fields.
 */
public class BindPhoneCodeFragment extends BaseFragment implements View.OnClickListener, TextWatcher, GsonRequestHelper.OnResponseListener, ViewTreeObserver.OnGlobalLayoutListener {

    private View fragmentView;
    private Button registerButton;
    private EditText codeView;
    private EditText nickNameView;
    private EditText passwordView;
    private View emptyView;
    private TextView sendCodeView;
    private TextView sendInfoView;
    private Button showPasswordView;
    private LinearLayout setView;
    private LinearLayout hidenView;
    private View callView;
    /**
     * phone and the three bind values come only from the arguments and are sent unchanged; phone
     * is also the target of every code request.
     */
    private String phone;
    private String bind_type;
    private String bind_id;
    private String bind_hash;
    /**
     * Seconds left before a resend is allowed; reset to 60 on each successful send and decremented
     * before it is shown.
     */
    private int timeCount = 60;

    /**
     * Bound to the looper of the thread that creates the fragment; both the countdown ticks and
     * their cancellation go through it.
     */
    private Handler handler = new Handler();

    /**
     * Each tick decrements first, then either shows the value or re-enables the view. Posted at
     * once with timeCount 60, it shows 59s immediately and 58s a second later. On the 60th run it
     * reaches 0 and restores the resend text, about 59 seconds after the send.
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
            }
        }
    };

    /**
     * Packs the four values into the fragment arguments, which onCreateView reads back; the
     * framework keeps arguments when it recreates the fragment.
     */
    public static BindPhoneCodeFragment newInstance(String phone, String bind_type, String bind_id, String bind_hash) {
        BindPhoneCodeFragment bindPhoneCodeFragment = new BindPhoneCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("bind_type", bind_type);
        bundle.putString("bind_id", bind_id);
        bundle.putString("bind_hash", bind_hash);
        bindPhoneCodeFragment.setArguments(bundle);
        return bindPhoneCodeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused, so everything in this block, including the first code
        // request, runs only on the first call.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.bind_phone_code_fragment, container, false);
            setView = (LinearLayout) fragmentView.findViewById(R.id.setView);
            hidenView = (LinearLayout) fragmentView.findViewById(R.id.hidenView);
            sendInfoView = (TextView) fragmentView.findViewById(R.id.sendInfoView);

            registerButton = (Button) fragmentView.findViewById(R.id.registerButton);
            registerButton.setOnClickListener(this);

            nickNameView = (EditText) fragmentView.findViewById(R.id.nick_name_view);

            passwordView = (EditText) fragmentView.findViewById(R.id.passwordView);

            codeView = (EditText) fragmentView.findViewById(R.id.codeView);
            // Only the code field has this watcher, so afterTextChanged tracks just the code.
            codeView.addTextChangedListener(this);

            showPasswordView = (Button) fragmentView.findViewById(R.id.showPasswordView);
            showPasswordView.setOnClickListener(this);

            emptyView = fragmentView.findViewById(R.id.emptyView);

            // The same callback is added to three views' observers and may run more than once per
            // layout; onGlobalLayout acts only when the state changes.
            nickNameView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            passwordView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            codeView.getViewTreeObserver().addOnGlobalLayoutListener(this);


            // Records an incident with fixed codes, then flips the activated state and shows or
            // hides hidenView to match.
            setView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    IncidentRecordUtils.recordIncidentNew(getActivity(), "2", "4.2.3");
                    if (v.isActivated()) {
                        v.setActivated(false);
                        hidenView.setVisibility(View.GONE);
                    } else {
                        v.setActivated(true);
                        hidenView.setVisibility(View.VISIBLE);
                    }
                }
            });


            sendCodeView = (TextView) fragmentView.findViewById(R.id.sendCodeView);
            sendCodeView.setOnClickListener(this);
            callView = fragmentView.findViewById(R.id.callView);
            // Stays hidden until the bind response returns one of two specific error codes.
            callView.setVisibility(View.GONE);

            // Clears any countdown ticks still pending before a new send can start one.
            handler.removeCallbacksAndMessages(null);

            if (getArguments() != null) {
                Bundle bundle = getArguments();
                phone = bundle.getString("phone");
                bind_type = bundle.getString("bind_type");
                bind_id = bundle.getString("bind_id");
                bind_hash = bundle.getString("bind_hash");
                sendInfoView.setText(getString(R.string.str_login_send_code_to, phone));
                // Requests the first code straight away, so the user never has to press send for
                // it.
                sendLoginCode(phone);

            }

        }


        // A reused view may still be attached to an earlier container, and adding a view that
        // already has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    /**
     * Posts the phone with type 2 to the send-code endpoint. A ret of 0 starts the countdown. Any
     * other ret, or a network error, re-enables sendCodeView at once so the user can retry. A
     * response that is not a SendCodeBean changes nothing.
     */
    private void sendLoginCode(String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", "2");
        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        helper.sendPOSTRequest(ApiDefine.KRAPI_USER_SEND_VERIFY_CODE, SendCodeBean.class, params, true, null);
        sendInfoView.setText(R.string.str_send_code);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                sendCodeView.setEnabled(true);
                sendCodeView.setText(getText(R.string.str_send_again));
                sendInfoView.setText(R.string.str_send_code_fail);
            }

            @Override
            public void onSuccess(Object data) {
                if (data != null && data instanceof SendCodeBean) {
                    SendCodeBean bean = (SendCodeBean) data;
                    if (bean.getRet() == 0) {
                        sendInfoView.setText(getString(R.string.str_login_send_code_to, phone));
                        sendCodeView.setEnabled(false);
                        // Resetting here makes each resend count down from 60 again instead of
                        // from 0.
                        timeCount = 60;
                        handler.post(timeCountRunnable);
                    } else {
                        sendCodeView.setEnabled(true);
                        sendCodeView.setText(getText(R.string.str_send_again));
                        sendInfoView.setText(R.string.str_send_code_fail);
                        Toast.makeText(getActivity(), bean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendCodeView:
                // Disabling and blanking the view before sending stops a second tap from firing
                // another request while this one is pending.
                sendCodeView.setEnabled(false);
                sendCodeView.setText(null);
                sendLoginCode(phone);
                break;
            case R.id.showPasswordView:
                // The activated state records whether the password is shown: activated means
                // visible text, not activated means masked.
                if (showPasswordView.isActivated()) {
                    showPasswordView.setActivated(false);
                    passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    showPasswordView.setActivated(true);
                    passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                Selection.setSelection(passwordView.getText(), passwordView.getText().toString().length());

                break;
            case R.id.registerButton:
                IncidentRecordUtils.recordIncidentNew(getActivity(), "11", "4.2.2");
                // Sends whatever is in the code field; the watcher disables the button whenever
                // that text becomes blank.
                doDynamicLogin(phone, codeView.getText().toString());
                break;
        }
    }

    /**
     * Builds the bind request. The phone, the typed code, the three bind values, the device info
     * and the stored access token are always sent; tuiguangma, nickname and password are added
     * only when present. The reply reaches this fragment's onSuccess or onError.
     */
    private void doDynamicLogin(String mobile, String dynamic_password) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("captcha", dynamic_password);
        params.put("bind_type", bind_type);
        params.put("bind_id", bind_id);
        params.put("bind_hash", bind_hash);
        params.put("user_device", IncidentRecordUtils.getUserDevice(getActivity()));
        if (!TextUtils.isEmpty(IncidentRecordUtils.getTuiguangma())) {
            params.put("tuiguangma", IncidentRecordUtils.getTuiguangma());
        }
        // Input made only of whitespace is skipped, but a nickname that passes the check is sent
        // untrimmed.
        if (nickNameView.getText().toString().trim().length() > 0) {
            params.put("nickname", nickNameView.getText().toString());
        }

        if (passwordView.getText().toString().trim().length() > 0) {
            // Only the value returned by Md5.md5s is sent, never the raw password; input made only
            // of whitespace sends no password field.
            params.put("password", new Md5().md5s(passwordView.getText().toString()));
        }
        LogUtils.e("TAG", "mobile = " + mobile);
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        helper.sendPOSTRequest(ApiDefine.KRAPI_BIND_MOBILE, RegisterBean.class, params, true, null);
        helper.setOnResponseListener(this);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enabled only while the code holds a non-whitespace character; for example "  " disables
        // the button and " 12" enables it.
        if (s.toString().trim().length() > 0) {
            registerButton.setEnabled(true);
        } else {
            registerButton.setEnabled(false);
        }
    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onSuccess(Object data) {
        if (data != null && data instanceof RegisterBean) {
            RegisterBean bean = (RegisterBean) data;
            // On ret 0 the token, uid, user tag and auth_type are stored before isJump runs,
            // because isJump reads the access token back from SPHelper.
            if (bean.getRet() == 0) {
                IncidentRecordUtils.recordIncidentNew(getActivity(), "10", "27");
                SPHelper.setAccess_token(bean.getData().getAccess_token());
                SPHelper.setUid(bean.getData().getUser_id());
                SPHelper.setUserTag(bean.getData().getUser_tag());
                SPHelper.setIntValue("auth_type", bean.getData().auth_type);
                IncidentRecordUtils.recordIncidentNew(getActivity(), "27", "60.3.1");
                if (!TextUtils.isEmpty(bean.getData().getMsg())) {
                    Toast.makeText(getActivity(), bean.getData().getMsg(), Toast.LENGTH_SHORT).show();
                }
                isJump();
            } else if (bean.getRet() == 1009 || bean.getRet() == 1005) {
                callView.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), bean.getData().getMsg(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), bean.getData().getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Queries the home-gift endpoint with the newly stored token. If the reply has a non-empty
     * jump_url, that URL is opened first. A reply without one, or a network error, just finishes.
     * Every path sets RESULT_CODE_LOGIN on the activity before finishing it.
     */
    private void isJump() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        helper.sendPOSTRequest(ApiDefine.KRAPI_HOME_GIFT, HomeDialogBean.class, params, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                getActivity().setResult(Constant.RESULT_CODE_LOGIN);
                getActivity().finish();
            }

            @Override
            public void onSuccess(Object data) {
                HomeDialogBean bean = (HomeDialogBean) data;
                if (bean != null && bean.getData() != null) {
                    if (!TextUtils.isEmpty(bean.getData().jump_url)) {
                        UrlJumpUtils.urlJump(getActivity(), bean.getData().jump_url);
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

    // Pads the layout with emptyView while the soft keyboard is showing.
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();

        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
        // r is the visible part of the window, so any root height below r.bottom counts as
        // covered; heightDifference > 0 means something hides the bottom of the window.
        int heightDifference = screenHeight - r.bottom;

        if (heightDifference > 0) {
            // Sized only while it is still 0, so the layout pass that requestLayout triggers does
            // not recompute it.
            if (emptyView.getHeight() <= 0) {
                // Fills the gap between the fragment and the covered area. With screenHeight 1920,
                // r.top 60, r.bottom 1100 and a fragment 900 high, heightDifference is 820 and
                // emptyView becomes 1920 - (900 + 820 + 60) = 140.
                emptyView.getLayoutParams().height = screenHeight - (fragmentView.getHeight() + heightDifference + r.top);
                emptyView.requestLayout();
            }
        } else {

            // Reset only when it has height, so repeated calls while the frame is uncovered
            // trigger no further layout.
            if (emptyView.getHeight() > 0) {
                emptyView.getLayoutParams().height = 0;
                emptyView.requestLayout();
            }
        }
        LogUtils.e("Keyboard Size", "Size: " + heightDifference + " bottom = " + r.bottom);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (nickNameView != null) {
            nickNameView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        if (passwordView != null) {
            passwordView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        if (codeView != null) {
            codeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        // Drops pending countdown ticks so the runnable cannot reach sendCodeView or resources
        // after the view is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
