/*
 * Second step of a phone login: asks the server to send a verification code to the given phone,
 * counts down before a resend, and submits the typed code. sendLoginCode starts the countdown only
 * when the server answers ret 0; timeCountRunnable then ticks once per second on the fragment's
 * Handler. A successful login in onSuccess stores the returned token and user fields in SPHelper
 * and reports the push client id. isJump then fetches an optional jump link and finishes the
 * activity with result 2000 on every outcome. onGlobalLayout sizes a spacer view while the soft
 * keyboard covers the screen.
 */
package com.talnelin.mall.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.BaseBean;
import com.talnelin.mall.bean.HomeDialogBean;
import com.talnelin.mall.bean.RegisterBean;
import com.talnelin.mall.bean.SendCodeBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonIncidentRequestHelper;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UrlJumpUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginWithCodeFragment extends BaseFragment
        implements View.OnClickListener , TextWatcher , GsonRequestHelper.OnResponseListener , ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Seconds left before a resend is allowed. It is reset to 60 on each successful send and
     * decremented before display, so the first value shown is 59.
     */
    private int timeCount = 60;
    private View callView;
    private Button loginButton;
    private String phone;
    private View emptyView;
    private TextView sendCodeView;
    private TextView sendInfoView;
    private EditText codeView;
    private View fragmentView;
    /**
     * Created with the fragment and bound to that thread's looper; it runs the countdown and is
     * cleared in onDestroy.
     */
    private Handler handler = new Handler();

    /**
     * The phone number goes into the arguments and is read back in onCreateView, where it is also
     * used for the automatic first send.
     */
    public static LoginWithCodeFragment newInstance(String phone){
        LoginWithCodeFragment fragment = new LoginWithCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recorded on every call, including calls that reuse the cached view.
        IncidentRecordUtils.recordIncidentNew(getActivity(), "3", "59");
        // Views are built and the first code is sent only once; later calls return the same cached
        // view.
        if(fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.login_with_code_fragment, container, false);
            sendInfoView = (TextView) fragmentView.findViewById(R.id.sendInfoView);
            sendCodeView = (TextView) fragmentView.findViewById(R.id.sendCodeView);
            sendCodeView.setOnClickListener(this);
            codeView = (EditText) fragmentView.findViewById(R.id.codeView);
            codeView.addTextChangedListener(this);
            // Layout changes in codeView's tree, such as the keyboard opening, trigger
            // onGlobalLayout; the listener is removed in onDestroyView.
            codeView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            emptyView = fragmentView.findViewById(R.id.emptyView);
            loginButton = (Button) fragmentView.findViewById(R.id.loginButton);
            loginButton.setOnClickListener(this);
            callView = fragmentView.findViewById(R.id.callView);
            callView.setVisibility(View.GONE);
            // Drops any pending countdown tick before the first send, so an old runnable cannot
            // run next to a new one.
            handler.removeCallbacksAndMessages(null);
            if (getArguments() != null) {
                phone = getArguments().getString("phone");
                // The code is requested automatically; without arguments nothing is sent and phone
                // stays null.
                sendLoginCode(phone);
            }
        }

        ViewGroup parent = (ViewGroup)fragmentView.getParent();
        if(parent != null){
            parent.removeView(fragmentView);
        }

        return fragmentView;
    }

    private void  sendLoginCode(String mobile){
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", "3");
        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        helper.sendPOSTRequest(ApiDefine.KRAPI_USER_SEND_VERIFY_CODE, SendCodeBean.class, params, true, null);
        // The status text is set as soon as the request is sent, before any answer, and is
        // replaced by whichever response arrives.
        sendInfoView.setText(R.string.str_send_code);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                // The answer may come after the fragment is detached, and getText needs an
                // attached host, so late responses are ignored.
                if (!isAdded()) return;
                sendCodeView.setEnabled(true);
                sendCodeView.setText(getText(R.string.str_send_again));
                sendInfoView.setText(R.string.str_send_code_fail);
            }

            @Override
            public void onSuccess(Object data) {
                if (!isAdded()) return;
                if (data != null && data instanceof SendCodeBean) {
                    SendCodeBean bean = (SendCodeBean) data;
                    // ret 0 keeps the resend view disabled and restarts the countdown from 60; any
                    // other ret enables it again and shows the server's message.
                    if (bean.getRet() == 0) {
                        sendInfoView.setText(getString(R.string.str_login_send_code_to, phone));
                        sendCodeView.setEnabled(false);
                        timeCount = 60;
                        // post runs the first tick at once, so the label changes from 60 to 59
                        // immediately.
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

    /**
     * Sends the phone, the typed code and the device info, plus the stored access_token.
     * tuiguangma is added only when it is non-empty. The reply goes to this fragment's onSuccess.
     */
    private void doDynamicLogin(String mobile, String dynamic_password) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("captcha", dynamic_password);
        params.put("user_device", IncidentRecordUtils.getUserDevice(getActivity()));
        if (!TextUtils.isEmpty(IncidentRecordUtils.getTuiguangma())) {
            params.put("tuiguangma", IncidentRecordUtils.getTuiguangma());
        }
        LogUtils.e("TAG", "mobile = " + mobile);
        params.put("access_token" , SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        helper.sendPOSTRequest(ApiDefine.KRAPI_LOGIN_OTP, RegisterBean.class, params, true, null);
        helper.setOnResponseListener(this);
    }

    /**
     * Each tick decrements, then either shows the new count and reschedules itself one second
     * later, or re-enables resend once the count reaches 0. Starting from 60, the label shows 59
     * down to 1, and resend comes back on the tick about 59 seconds after the first.
     */
    private Runnable timeCountRunnable = new Runnable() {
        @Override
        public void run() {
            if(--timeCount > 0) {
                sendCodeView.setText(timeCount + "s");
                handler.postDelayed(this, 1000);
            }else {
                sendCodeView.setEnabled(true);
                sendCodeView.setText(getText(R.string.str_send_again));
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendCodeView:
                // Disabled and blanked so it cannot be tapped again while the request is pending;
                // either response path sets its state afterwards.
                sendCodeView.setEnabled(false);
                sendCodeView.setText(null);
                sendLoginCode(phone);
                break;
            case R.id.loginButton:
                IncidentRecordUtils.recordIncidentNew(getActivity(), "11", "59.2.1");
                doDynamicLogin(phone, codeView.getText().toString());
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Login is enabled only when the code has non-blank text; a code of only spaces keeps it
        // disabled.
        if(s.toString().trim().length() > 0) {
            loginButton.setEnabled(true);
        }else {
            loginButton.setEnabled(false);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onSuccess(Object data) {
        if (!isAdded()) return;
        if (data != null && data instanceof RegisterBean) {
            RegisterBean bean = (RegisterBean) data;
            // The new token is saved before updateClientId and isJump run, so both requests send
            // it.
            if (bean.getRet() == 0) {
                SPHelper.setAccess_token(bean.getData().getAccess_token());
                SPHelper.setUid(bean.getData().getUser_id());
                SPHelper.setUserTag(bean.getData().getUser_tag());
                SPHelper.setIntValue("auth_type" , bean.getData().auth_type);
                // The push client id is reported only when the push SDK already has one.
                if (PushManager.getInstance().getClientid(getActivity()) != null) {
                    updateClientId(PushManager.getInstance().getClientid(getActivity()));
                }
                if(!TextUtils.isEmpty(bean.getData().getMsg())){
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
     * Asks the home-gift API for a jump link; every branch, including network errors, finishes the
     * activity with result 2000.
     */
    private void isJump(){
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());

        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        helper.sendPOSTRequest(ApiDefine.KRAPI_HOME_GIFT, HomeDialogBean.class, params, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                if (!isAdded()) return;
                getActivity().setResult(2000);
                getActivity().finish();
            }

            @Override
            public void onSuccess(Object data) {
                if (!isAdded()) return;
                HomeDialogBean bean = (HomeDialogBean) data;
                if (bean != null && bean.getData() != null) {
                    //判断跳转链接
                    if (!TextUtils.isEmpty(bean.getData().jump_url)) {
                        // The link is opened before finishing, so the new screen starts from this
                        // activity.
                        UrlJumpUtils.urlJump(getActivity(), bean.getData().jump_url);
                        getActivity().setResult(2000);
                        getActivity().finish();
                    } else {
                        getActivity().setResult(2000);
                        getActivity().finish();
                    }
                } else {
                    getActivity().setResult(2000);
                    getActivity().finish();
                }
            }

        });
    }

    /* 提交客户端ID(用于个推) */
    private void updateClientId(String clientId) {
        // No response listener is set; the result of this report is not used.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("token", clientId);
        params.put("device", "2");

        GsonIncidentRequestHelper helper = new GsonIncidentRequestHelper(getActivity());
        helper.sendPOSTRequest(ApiDefine.KRAPI_UPDATE_DEVICE_TOKEN, BaseBean.class, params, null);
    }

    @Override
    public void onGlobalLayout() {
        // r receives the still-visible window area. heightDifference is the root height minus
        // r.bottom and is positive while the keyboard covers the bottom. Example: root 1920,
        // r.bottom 1200, r.top 60, fragment 900 gives a difference of 720 and a spacer of 1920 −
        // (900 + 720 + 60) = 240.
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight= getActivity().getWindow().getDecorView().getRootView().getHeight();
        int heightDifference = screenHeight - r.bottom;
        if(heightDifference > 0) {
            // The spacer is sized only while its height is zero and reset only while it is
            // positive. Its own relayout therefore does not trigger another resize on the next
            // callback.
            if(emptyView.getHeight() <= 0) {
                emptyView.getLayoutParams().height = screenHeight - (fragmentView.getHeight() + heightDifference + r.top);
                emptyView.requestLayout();
            }
        }else {
            if(emptyView.getHeight() > 0) {
                emptyView.getLayoutParams().height = 0;
                emptyView.requestLayout();
            }
        }
        LogUtils.e("Keyboard Size", "Size: " + heightDifference + " bottom = " + r.bottom);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(codeView != null) {
            // Undoes the registration made in onCreateView when the view is torn down.
            codeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not touch views after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
