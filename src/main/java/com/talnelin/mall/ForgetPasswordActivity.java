/*
 * Resets a forgotten password by phone. The user enters an 11-digit number, requests an SMS or
 * voice code, types the code and a new password, and submits. Three TextWatchers keep the send and
 * complete buttons enabled only while the number has 11 characters after spaces are removed, the
 * code is non-blank and the password has at least 6 characters. ForgetPasswordP makes the network
 * calls and answers through the ForgetPasswordV callbacks sendLoginCode, modifyPwdByPhone and
 * onError. On success the new login data is saved and a follow-up check may open a URL before the
 * screen returns to LoginMainActivity.
 */
package com.talnelin.mall;

import android.app.Dialog;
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
import com.talnelin.mall.bean.HomeDialogBean;
import com.talnelin.mall.bean.RegisterBean;
import com.talnelin.mall.presenter.ForgetPasswordP;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.utils.ContentUtil;
import com.talnelin.mall.utils.DialogUtils;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.Md5;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.view.ForgetPasswordV;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 
 *	忘记密码
 */
public class ForgetPasswordActivity extends BaseAppCompatActivity implements ForgetPasswordV {

	private TextView sendCodeView;
	/**
	 * Serves two actions, chosen by its tag: 0 requests a voice code, 1 dials customer service.
	 */
	private TextView sendCodeFailView;
	private EditText mobileView;
	private EditText verifyCodeView;
	private EditText passwordView;
	/**
	 * Submit button, enabled by the watchers only while all three inputs are valid.
	 */
	private TextView completeView;
	private ForgetPasswordP forgetPasswordP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forget_password);
		setTitle(R.string.str_forget_password);

		sendCodeView = (TextView) findViewById(R.id.sendCodeView);
		sendCodeView.setEnabled(false);
		sendCodeFailView = (TextView) findViewById(R.id.sendCodeFailView);
		sendCodeFailView.setText(Html.fromHtml(getString(R.string.str_get_mobile_code)));
		completeView = (TextView) findViewById(R.id.completeView);
		
		mobileView = (EditText) findViewById(R.id.mobileView);
		// The watcher is added only after this setText, so a pre-filled number is checked here by
		// hand; this check uses the raw length, without removing spaces.
		mobileView.setText(getIntent().getStringExtra("mobile"));
		if(mobileView.getText().toString().length()==11){
			sendCodeView.setEnabled(true);
		}
		mobileView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Spaces are removed first, so a number typed in groups is measured without them.
				String phone=ContentUtil.deleteSpace(s.toString());
				if(phone.length()==11){
					sendCodeView.setEnabled(true);
					// verifyCodeView and passwordView are bound later in onCreate; this watcher
					// runs only on later edits, when both already exist.
					if(ContentUtil.deleteSpace(verifyCodeView.getText().toString()).length()>0){
						if(passwordView.getText().toString().length()>=6){
							completeView.setEnabled(true);
						}
					}
				}else {
					// Any length other than 11 disables both buttons, whatever the other fields
					// hold.
					completeView.setEnabled(false);
					sendCodeView.setEnabled(false);
				}
			}
		});
		
		verifyCodeView = (EditText) findViewById(R.id.verifyCodeView);
		verifyCodeView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// A blank or whitespace-only code disables submit; a non-blank code enables it
				// only if the number and the password also pass.
				if(s.toString().trim().length()>0){
					String mobile=ContentUtil.deleteSpace(mobileView.getText().toString());
					if(mobile.length()==11){
						if(passwordView.getText().toString().length()>=6){
							completeView.setEnabled(true);
						}
					}
				}else {
					completeView.setEnabled(false);
				}
			}
		});
		
		passwordView = (EditText) findViewById(R.id.passwordView);
		passwordView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Six characters is the minimum new-password length; anything shorter disables
				// submit.
				if(passwordView.getText().toString().length()>=6){
					String mobile=ContentUtil.deleteSpace(mobileView.getText().toString());
					if(mobile.length()==11){
						if(verifyCodeView.getText().toString().trim().length()>0){
							completeView.setEnabled(true);
						}
					}
				}else {
					completeView.setEnabled(false);
				}
			}
		});
		
		forgetPasswordP = new ForgetPasswordP(this);
		forgetPasswordP.attachView(this);
	}

	private Handler handler = new Handler();
	/**
	 * Seconds left in the resend countdown; set back to 60 each time a send succeeds.
	 */
	private int timeCount = 60;
	/**
	 * Once sendFailClick sets this it stays true, so every later send, including the normal resend
	 * button, requests a voice code.
	 */
	private boolean isTTsCode = false;

	public void sendCodeClick(View view){
		String mobile = ContentUtil.deleteSpace(mobileView.getText().toString());
		sendLoginCode(mobile, isTTsCode);
	}

	/**
	 * 发送验证码
	 * @param mobile 手机号
	 * @param isTTs 是否语音验证码
	 */
	private void sendLoginCode(String mobile, Boolean isTTs) {
		if (isTTs) {
			/*
				语音验证码记录
			 */
			IncidentRecordUtils.recordIncidentNew(this,"2","1.1.7");
		}else {
			/*
				发送验证码记录
			 */
			IncidentRecordUtils.recordIncidentNew(this,"2","51.1.1");
		}
		// The button is disabled at once so a second request cannot start while this one is
		// pending. The "sendLoginCode" tag lets onError enable it again. The third argument is "1"
		// for a voice code and null otherwise.
		sendCodeView.setText(R.string.str_send_code);
		sendCodeView.setEnabled(false);
		forgetPasswordP.sendLoginCode2(mobile, "5", isTTs ? "1" : null,true,"sendLoginCode");
	}

	public void sendFailClick(View view) {
		// Tag 0 is set by showTTs and tag 1 by the countdown once a voice-code wait has run out.
		int tag = (int) view.getTag();
		isTTsCode = true;
		if (tag == 0) {
			//语音验证
			sendCodeFailView.setText("");
			sendCodeFailView.setEnabled(false);
			String mobile = ContentUtil.deleteSpace(mobileView.getText().toString());
			if (mobile.length() != 11) {
				Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
			} else {
				sendLoginCode(mobile, isTTsCode);
			}
		} else if (tag == 1) {
			// 拨打客服电话
			try {
				// ACTION_CALL dials straight away and throws SecurityException without the call
				// permission; that exception is caught and only logged.
				Intent intent = new Intent(Intent.ACTION_CALL);
				Uri data = Uri.parse("tel:4000000000");
				intent.setData(data);

				/*
					拨打电话标记
				 */
				IncidentRecordUtils.recordIncidentNew(this,"2","1.1.6");
				startActivity(intent);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * 修改密码
	 */
	private void modifyPwdByPhone(String mobile, String newPwd, String code) {
		forgetPasswordP.modifyPwdByPhone(mobile, newPwd, code, true);
	}
	
	public void completeClick(View view){
        /*
            修改密码标记
         */
        IncidentRecordUtils.recordIncidentNew(this,"2","52.1.1");
		// The new password is hashed with Md5 before sending; the code is sent as typed, without
		// removing spaces.
		modifyPwdByPhone(ContentUtil.deleteSpace(mobileView.getText().toString()), new Md5().md5s(passwordView.getText().toString()), verifyCodeView.getText().toString());
	}

	private Runnable timeCountRunnable = new Runnable() {

		@Override
		public void run() {
			// Pre-decrement: the first run, posted at once, turns 60 into 59 and shows "59s". Each
			// run then reposts itself one second later, until the count reaches 0 and the button
			// is enabled again.
			if (--timeCount > 0) {
				sendCodeView.setText(timeCount + "s");
				handler.postDelayed(this, 1000);
			} else {
				sendCodeView.setEnabled(true);
				sendCodeView.setText(getText(R.string.str_send_again));
				// The first time the wait runs out, the voice-code link appears. If the link is
				// already showing and a voice code was requested, it becomes the customer-service
				// call link (tag 1).
				if (sendCodeFailView.getVisibility() == View.GONE) {
					showTTs();
				} else if (isTTsCode) {
					//语音验证
					sendCodeFailView.setTag(1);
					sendCodeFailView.setEnabled(true);
					sendCodeFailView.setText(Html.fromHtml(ForgetPasswordActivity.this.getString(R.string.str_call_service)));
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the attachView made in onCreate.
		if(forgetPasswordP!=null){
			forgetPasswordP.detachView();
		}
	}

	@Override
	public void modifyPwdByPhone(BaseLatestBean<RegisterBean.RegisterDataBean> registerBean) {
		// On ret 0 the token is stored before isJump runs, because isJump reads it back from
		// SPHelper.
		if (registerBean.getRet() == 0) {
			SPHelper.setAccess_token(registerBean.getData().getAccess_token());
			SPHelper.setUid(registerBean.getData().getUser_id());
			SPHelper.setUserTag(registerBean.getData().getUser_tag());
			SPHelper.setIntValue("auth_type", registerBean.getData().auth_type);
			isJump();
		} else {
			if (!TextUtils.isEmpty(registerBean.getData().getMsg()))
				Toast.makeText(this, registerBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
			// Return codes 1005 and 1009 also reveal the voice-code link.
			if (registerBean.getRet() == 1005 || registerBean.getRet() == 1009) {
				showTTs();
			}
		}
	}

	@Override
	public void sendLoginCode(BaseLatestBean<BaseDataBean> baseBean) {
		if (baseBean != null) {
			if (baseBean.getRet() == 0) {
				// The label is set before timeCount is reset, so it shows the old count until the
				// runnable posted just after replaces it.
				sendCodeView.setText(timeCount + "s");
				sendCodeView.setEnabled(false);
				timeCount = 60;
				// Pending callbacks are cleared first, so a repeated send never runs two
				// countdowns at once.
				handler.removeCallbacksAndMessages(null);
				handler.post(timeCountRunnable);
			} else {
				sendCodeView.setEnabled(true);
				sendCodeView.setText(getText(R.string.str_send_again));
				Toast.makeText(ForgetPasswordActivity.this, baseBean.getData().getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void showTTs() {
		// Acts only while the link is hidden, so a later call cannot turn tag 1 back into 0.
		if (sendCodeFailView.getVisibility() == View.GONE) {
			sendCodeFailView.setVisibility(View.VISIBLE);
			sendCodeFailView.setTag(0);
			sendCodeFailView.setText(Html.fromHtml(ForgetPasswordActivity.this.getString(R.string.str_get_mobile_code)));
		}
	}

	private void isJump() {
		final Dialog dialog = DialogUtils.createLoadingDialog(this);
		dialog.show();
		// The request runs on the io scheduler and delivers its result on the main thread, where
		// the dialog and intents are handled.
		RetrofitInit.getApi().isJumpAfterLogin(SPHelper.getAccess_token()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<HomeDialogBean>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// A failed check still goes on to the login screen with finish=true and closes
				// this one.
				dialog.dismiss();
				Intent intent = new Intent(ForgetPasswordActivity.this, LoginMainActivity.class);
				intent.putExtra("finish", true);
				startActivity(intent);
				ForgetPasswordActivity.this.finish();
			}

			@Override
			public void onNext(HomeDialogBean bean) {
				dialog.dismiss();
				// Every branch ends at LoginMainActivity with finish=true; a non-empty jump_url is
				// opened first.
				if (bean != null && bean.getData() != null) {
					if (!TextUtils.isEmpty(bean.getData().jump_url)) {
						//跳转到url
						UrlJumpUtils.urlJump(ForgetPasswordActivity.this, bean.getData().jump_url);
					}
					Intent intent = new Intent(ForgetPasswordActivity.this, LoginMainActivity.class);
					intent.putExtra("finish", true);
					startActivity(intent);
					ForgetPasswordActivity.this.finish();
				} else {
					Intent intent = new Intent(ForgetPasswordActivity.this, LoginMainActivity.class);
					intent.putExtra("finish", true);
					startActivity(intent);
					ForgetPasswordActivity.this.finish();
				}
			}
		});
	}

	@Override
	public void onError(String message, String tag) {
		// The tag is matched without regard to case; failures with any other tag, including a
		// failed submit, leave the UI as it is.
		if("sendLoginCode".equalsIgnoreCase(tag)){
			sendCodeView.setEnabled(true);
			sendCodeView.setText(R.string.str_send_again);
		}
	}
}
