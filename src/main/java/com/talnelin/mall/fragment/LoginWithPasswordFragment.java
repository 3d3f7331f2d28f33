/*
 * Implements a phone-and-password login page whose inflated view is kept in a field and reused on
 * later onCreateView calls, so its views and listeners are built once. Two text watchers enable
 * the login button only when the phone field has 11 characters after spaces are removed and the
 * password is non-empty. Clicking login posts the phone, an MD5 hash of the password and device
 * details; this fragment's onSuccess handles the reply. On a ret of 0 it saves the session,
 * reports the push client id, then asks for a home popup, and every branch of that request
 * finishes the activity with RESULT_CODE_LOGIN. A global-layout listener fills emptyView while the
 * keyboard is open.
 */
package com.talnelin.mall.fragment;

import android.graphics.Rect;
import android.os.Bundle;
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
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.BaseBean;
import com.talnelin.mall.bean.HomeDialogBean;
import com.talnelin.mall.bean.RegisterBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.constant.Constant;
import com.talnelin.mall.net.GsonIncidentRequestHelper;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.Md5;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UrlJumpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码登录fragment,缓存fragmentView，不重复创建
 *
 */
public class LoginWithPasswordFragment extends BaseFragment implements View.OnClickListener, GsonRequestHelper.OnResponseListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Built on the first onCreateView and returned again on later calls, so text typed in the
     * fields is kept while the fragment lives.
     */
    private View fragmentView;
    private EditText phoneView;
    private EditText passwordView;
    private Button showPasswordView;
    private View emptyView;
    private String phone;
    private Button loginButton;

    /**
     * The phone is stored under the "phone" key, which onCreateView reads to prefill the phone
     * field.
     */
    public static LoginWithPasswordFragment newInstance(String phone) {
        LoginWithPasswordFragment loginWithPasswordFragment = new LoginWithPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        loginWithPasswordFragment.setArguments(bundle);
        return loginWithPasswordFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This event is recorded on every onCreateView call, including those that return the
        // cached view.
        IncidentRecordUtils.recordIncidentNew(getActivity(), "3", "58"); // 当前页面事件
        // Only the first call inflates the layout and attaches listeners, so the text watchers and
        // layout listeners are registered once per fragment instance.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.login_with_password_fragment, container, false);
            phoneView = (EditText) fragmentView.findViewById(R.id.phoneView);
            passwordView = (EditText) fragmentView.findViewById(R.id.passwordView);
            showPasswordView = (Button) fragmentView.findViewById(R.id.showPasswordView);
            showPasswordView.setOnClickListener(this);
            emptyView = fragmentView.findViewById(R.id.emptyView);
            loginButton = (Button) fragmentView.findViewById(R.id.loginButton);
            loginButton.setOnClickListener(this);
            if (getArguments() != null) {
                phone = getArguments().getString("phone");
            }
            phoneView.setText(phone);
            //监控输入框输入的内容
            phoneView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Spaces are removed before counting, e.g. "123 4567 8901" becomes 11
                    // characters and, with any non-space password, enables the button.
                    String phone = s.toString().replace(" ", "");
                    String password = passwordView.getText().toString().replace(" ", "");
                    if (phone.length() == 11 && password.length() > 0) {
                        loginButton.setEnabled(true);
                    } else {
                        loginButton.setEnabled(false);
                    }
                }
            });
            passwordView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Same rule as the phone watcher, so editing either field re-checks both.
                    String phone = phoneView.getText().toString().replace(" ", "");
                    String password = s.toString().replace(" ", "");
                    if (phone.length() == 11 && password.length() > 0) {
                        loginButton.setEnabled(true);
                    } else {
                        loginButton.setEnabled(false);
                    }
                }
            });
            //监控键盘的高度
            phoneView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            // Both registrations point at onGlobalLayout, and both are removed in onDestroyView.
            passwordView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        // The cached view can still be attached to an earlier container, and Android rejects
        // adding a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.showPasswordView:
                // The activated state of the toggle records whether the password is currently
                // shown.
                if (showPasswordView.isActivated()) {
                    showPasswordView.setActivated(false);
                    //隐藏密码
                    passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    showPasswordView.setActivated(true);
                    //显示密码
                    passwordView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                Selection.setSelection(passwordView.getText(), passwordView.getText().toString().length()); // 切换后将EditText光标置于末尾
                break;
            case R.id.loginButton:
                loginClick();
                break;
        }
    }

    /**
     * 判断有无弹窗！
     */
    private void isJump() {
        // Runs only after a successful login, so it sends the access token that onSuccess has just
        // saved.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        helper.sendPOSTRequest(ApiDefine.KRAPI_HOME_GIFT, HomeDialogBean.class, params, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError error) {
                //收到回馈后关闭登录页面
                getActivity().setResult(Constant.RESULT_CODE_LOGIN);
                getActivity().finish();
            }

            @Override
            public void onSuccess(Object response) {
                HomeDialogBean ds = (HomeDialogBean) response;

                // With no body or no data there is no popup to show, so the page just closes.
                if (ds == null || ds.getData() == null) {
                    //登录成功 回到前一个页面
                    getActivity().setResult(Constant.RESULT_CODE_LOGIN);
                    getActivity().finish();
                } else {
                    if (TextUtils.isEmpty(ds.getData().jump_url)) {
                        //登录成功 回到前一个页面
                        getActivity().setResult(Constant.RESULT_CODE_LOGIN);
                        getActivity().finish();
                    } else {
                        // The jump target is opened from this activity before it finishes, and the
                        // result code is still set so the caller learns the login succeeded.
                        UrlJumpUtils.urlJump(getActivity(), ds.getData().jump_url);
                        //收到回馈后关闭登录页面
                        getActivity().setResult(Constant.RESULT_CODE_LOGIN);
                        getActivity().finish();
                    }
                }
            }
        });
    }

    /**
     * 调用接口进行登录！
     */
    public void loginClick() {
        // Builds the login request from the current field values. A response arrives through this
        // fragment's onSuccess or onError.
        IncidentRecordUtils.recordIncidentNew(getActivity(), "11", "58.3.1"); // 当前页面事件（登录接口）
        GsonRequestHelper helper = new GsonRequestHelper(getActivity());
        Map<String, String> params = new HashMap<>();
        // Spaces are removed from the phone, as in the watchers, but the password is hashed
        // exactly as typed, including any spaces.
        params.put("mobile", phoneView.getText().toString().replace(" ", ""));
        params.put("password", new Md5().md5s(passwordView.getText().toString()));
        params.put("user_device", IncidentRecordUtils.getUserDevice(getActivity())); // 客户端设备描述
        // The promotion code is read twice and sent only when it is non-empty.
        if (!(TextUtils.isEmpty(IncidentRecordUtils.getTuiguangma()))) {
            params.put("tuiguangma", IncidentRecordUtils.getTuiguangma()); // 推广码
        }
        // This is the token stored before the login. onSuccess replaces it with the one the server
        // returns.
        params.put("access_token", SPHelper.getAccess_token());
        helper.sendPOSTRequest(ApiDefine.KRAPI_LOGIN, RegisterBean.class, params, true, null);
        helper.setOnResponseListener(this);
    }

    /**
     * 上报推送clientId
     *
     * @param token
     */
    private void updateClientId(String token) {
        // Sends the push client id together with the new session token. No response listener is
        // set, so the result is not handled.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("token", token);
        params.put("device", "2");
        GsonIncidentRequestHelper helper = new GsonIncidentRequestHelper(getActivity());
        helper.sendPOSTRequest(ApiDefine.KRAPI_UPDATE_DEVICE_TOKEN, BaseBean.class, params, null);
    }

    /**
     * Network errors of the login request trigger no action in this fragment.
     */
    @Override
    public void onError(VolleyError error) {
    }

    @Override
    public void onSuccess(Object response) {
        // Replies that are null or not a RegisterBean are dropped silently.
        if (response == null || !(response instanceof RegisterBean)) {
            return;
        }
        RegisterBean ds = (RegisterBean) response;
        // A ret of 0 means the login succeeded. Any other value shows the server's message and
        // leaves the page open for another try.
        switch (ds.getRet()) {
            case 0:
                // The session is saved before isJump and updateClientId run, because both read the
                // access token back from SPHelper.
                SPHelper.setAccess_token(ds.getData().getAccess_token());
                SPHelper.setUid(ds.getData().getUser_id());
                SPHelper.setUserTag(ds.getData().getUser_tag());
                SPHelper.setIntValue("auth_type", ds.getData().auth_type);
                // The client id is reported only when the push SDK already has one.
                if (PushManager.getInstance().getClientid(getActivity()) != null) {
                    updateClientId(PushManager.getInstance().getClientid(getActivity()));
                }
                // A success message is optional and is shown only when the server sends one.
                if (!TextUtils.isEmpty(ds.getData().getMsg())) {
                    Toast.makeText(getActivity(), ds.getData().getMsg(), Toast.LENGTH_SHORT).show();
                }
                isJump();
                break;
            default:
                Toast.makeText(getActivity(), ds.getData().getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onGlobalLayout() {
        // Measures the visible part of the window. The gap between the root view's height and the
        // visible frame's bottom is taken as the keyboard height.
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight(); //整个window的高度
        // Example: a root height of 1920 with r.bottom at 1200 gives a difference of 720, which
        // counts as keyboard shown. A difference of 0 counts as hidden.
        int heightDifference = (screenHeight - r.bottom);
        if (heightDifference > 0) {
            //键盘弹出时，用emptyView填充剩余高度
            if (emptyView.getHeight() <= 0) {
                // Fills the space left under the form. Example: screen 1920, fragment 1000,
                // keyboard 720, r.top 60 gives 1920 - (1000 + 720 + 60) = 140.
                emptyView.getLayoutParams().height = screenHeight - (fragmentView.getHeight() + heightDifference + r.top);
                emptyView.requestLayout();
            }
        } else {
            //键盘收起时，清除emptyView的高度
            if (emptyView.getHeight() > 0) {
                // Setting the height back to 0 lets the next keyboard opening take the
                // height-setting branch again.
                emptyView.getLayoutParams().height = 0;
                emptyView.requestLayout();
            }
        }
        LogUtils.e("Keyboard Size", "Size:--------- " + heightDifference + " bottom = " + r.bottom);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null checks cover the case where onCreateView never built the fields.
        if (phoneView != null) {
            phoneView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        if (passwordView != null) {
            passwordView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
