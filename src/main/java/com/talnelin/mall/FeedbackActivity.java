/*
 * Collects free-text feedback and posts it to the server with the stored access token and user id,
 * a fixed "Android" channel and the app's version code. init reads the version code once at
 * creation so that every later submission can attach it. commit takes a View, matching the
 * click-handler signature, so it can serve as a button's click handler. It checks the text and
 * hands it to feedback, which sends the POST through GsonRequestHelper. The screen closes with a
 * right-slide animation only when the response's ret is "0".
 */
package com.talnelin.mall;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.talnelin.mall.bean.BaseBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseAppCompatActivity {

    private EditText edit_feedback;
    /**
     * Integer version code of the installed package, set in init and sent as the "version"
     * parameter.
     */
    private int versionCodeLocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        init();
    }

    /**
     * Looks up this app's own PackageInfo with flags 0, which is enough for versionCode, then
     * binds the input field; both fields are read later by commit and feedback.
     */
    private void init(){
        PackageInfo pi=null;
        try {
            pi=getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionCodeLocal=pi.versionCode;
        edit_feedback=(EditText)findViewById(R.id.edit_feedback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) finishes with the slide-out animation; the
        // event is still passed on to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void commit(View view) {
        String feed_info = edit_feedback.getText().toString();
        // TextUtils.isEmpty rejects only null or zero-length text, so whitespace-only feedback is
        // still sent.
        if (!TextUtils.isEmpty(feed_info)) {
            feedback(feed_info);
        } else {
            ToastUtils.makeText(this, getResources().getString(R.string.feed_commit_notice)).show();
        }
    }

    private void feedback(String content) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("content", content);
        params.put("user_id", SPHelper.getUid());
        params.put("channel", "Android");
        // The version code is sent as its decimal string, e.g. 42 becomes "42".
        params.put("version", String.valueOf(versionCodeLocal));

        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_FEEDBACK, BaseBean.class, params, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError volleyError) {

            }

            @Override
            public void onSuccess(Object o) {
                BaseBean bean = (BaseBean) o;
                // ret is compared as a string; a null bean or any ret other than "0" leaves the
                // screen open with no message.
                if (bean != null && bean.getRet().equals("0")) {
                    ToastUtils.makeText(FeedbackActivity.this, FeedbackActivity.this.getResources().getString(R.string.feed_commit_success)).show();
                    FeedbackActivity.this.finish();
                    FeedbackActivity.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                }
            }
        });
    }
}
