/*
 * Runs phone-number registration: the user types a mobile number, requests a verification code,
 * accepts the rules and submits, and a successful reply stores the session and opens
 * SetUserActivity. Text watchers and the rule view's click listener share the enable logic for the
 * send and next buttons. Sending a code starts a one-second countdown through a Handler. When a
 * text code fails or its countdown ends, sendCodeFailView appears for a voice code. After a voice
 * code's countdown runs out, that view's tag switches it to dialing a phone line.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.talnelin.mall.bean.RegisterBean;
import com.talnelin.mall.bean.SendCodeBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.ContentUtil;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.widget.UrlClickableSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the response listener for the register request and as the click target of the rule
 * link span; code requests use their own anonymous listener.
 */
public class RegisterActivity extends BaseAppCompatActivity implements
		GsonRequestHelper.OnResponseListener, UrlClickableSpan.SpanClickListener {
	private TextView sendCodeView;
	private TextView sendCodeFailView;
	private TextView nextView;
	private EditText mobileView;
	private TextView ruleView;
	private EditText verifyCodeView;
	/**
	 * Handler and timeCount are shared by sendLoginCode and timeCountRunnable; timeCount holds the
	 * seconds left on the resend countdown.
	 */
	private Handler handler = new Handler();
	private int timeCount = 60;
	private boolean isTTsCode = false;// 标识当前发送验证码是否为语音验证码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		setTitle(R.string.str_register_by_mobile);
		sendCodeView = (TextView) findViewById(R.id.sendCodeView);
		// Stays disabled until the mobile number has exactly 11 characters after spaces are
		// removed.
		sendCodeView.setEnabled(false);
		// 语音验证码发送失败视图
		sendCodeFailView = (TextView) findViewById(R.id.sendCodeFailView);
		sendCodeFailView.setText(Html
				.fromHtml(getString(R.string.str_get_mobile_code)));

		nextView = (TextView) findViewById(R.id.nextView);
		mobileView = (EditText) findViewById(R.id.mobileView);
		ruleView = (TextView) findViewById(R.id.ruleView);
		ruleView.setLinkTextColor(getResources().getColor(
				R.color.background_red));
		ruleView.setMovementMethod(LinkMovementMethod.getInstance());
		ruleView.setHighlightColor(0);
		// The selected state works as the rule-agreement checkbox and starts checked, so only the
		// number and the code gate the next button at first.
		ruleView.setSelected(true);
		ruleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unchecking always disables next; checking enables it only when a code is entered
				// and the number has 11 characters, otherwise next keeps its current state.
				if (v.isSelected()) {
					v.setSelected(false);
					nextView.setEnabled(false);
				} else {
					v.setSelected(true);
					if (deleteSpace(verifyCodeView.getText().toString())
							.length() > 0) {
						if (deleteSpace(mobileView.getText().toString())
								.length() == 11) {
							nextView.setEnabled(true);
						}
					}
				}
			}
		});
		// 设置规则TextView连接
		SpannableString builder = new SpannableString(
				getString(R.string.str_121_rule));
		// All three spans cover offsets 8 to 14, end exclusive, so the rule string must be at
		// least 14 characters long or setSpan throws.
		builder.setSpan(new UnderlineSpan(), 8, 14,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.setSpan(new BackgroundColorSpan(Color.parseColor("#00000000")),
				8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The empty url is not used: spanClick ignores its url argument and always opens
		// ApiDefine.RULE_HELP.
		builder.setSpan(new UrlClickableSpan(this, ""), 8, 14,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ruleView.setText(builder);
		// Turns off underlining for the whole paint so only the span's UnderlineSpan shows.
		ruleView.getPaint().setUnderlineText(false);

		mobileView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Spaces are dropped before counting, so "138 0013 8000" counts as 11 characters
				// and enables sending.
				String mobile = deleteSpace(s.toString());
				if (mobile.length() == 11) {
					sendCodeView.setEnabled(true);
					if (ruleView.isSelected()
							&& deleteSpace(verifyCodeView.getText().toString())
									.length() > 0) {
						nextView.setEnabled(true);
					} else {
						nextView.setEnabled(false);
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
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The code is checked with trim, so a code made only of spaces counts as empty; if
				// the number is not 11 characters, next is left as it is.
				if (!(ruleView.isSelected()) || s.toString().trim().length() <= 0) {
					nextView.setEnabled(false);
				} else {
					String mobile = deleteSpace(mobileView.getText().toString());
					if (mobile.length() == 11) {
						nextView.setEnabled(true);
					}
				}
			}
		});
	}

	public void sendCodeClick(View v) {
		final String mobile = deleteSpace(mobileView.getText().toString());
		// Passes the current isTTsCode, so once the voice option has been used, later taps here
		// also request voice codes.
		sendLoginCode(mobile,isTTsCode);
	}

	private void sendLoginCode(final String mobile, final Boolean isTTs) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("mobile", mobile);
		maps.put("type", "1");
		// Only voice requests add is_tts; the recorded incident code also differs between the two
		// kinds.
		if (isTTs) {
			IncidentRecordUtils.recordIncidentNew(this, "2", "1.1.7");
			maps.put("is_tts", "1");
		} else {
			IncidentRecordUtils.recordIncidentNew(this, "2", "3.1.1");
		}

		sendCodeView.setText(R.string.str_send_code);
		// Disabled at once so repeated taps cannot send again before the response arrives.
		sendCodeView.setEnabled(false);
		GsonRequestHelper mRequest = new GsonRequestHelper(this);
		mRequest.sendPOSTRequest(ApiDefine.KRAPI_USER_SEND_VERIFY_CODE,
				SendCodeBean.class, maps, true, null);
		mRequest.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
			@Override
			public void onSuccess(Object data) {
				if (data != null && data instanceof SendCodeBean) {
					SendCodeBean bean = (SendCodeBean) data;
					if (bean.getRet() == 0) {
						sendCodeView.setText(timeCount + "s");
						sendCodeView.setEnabled(false);
						// Resets the counter here; the runnable decrements before displaying, so
						// the first tick shows "59s".
						timeCount = 60;
						// Clears pending ticks so a new countdown never runs alongside an older
						// one.
						handler.removeCallbacksAndMessages(null);
						handler.post(timeCountRunnable);
					} else {
						sendCodeView.setEnabled(true);
						sendCodeView.setText(getText(R.string.str_send_again));
						Toast.makeText(RegisterActivity.this, bean.getData().getMsg(),
								Toast.LENGTH_SHORT).show();
					}

				}
			}

			@Override
			public void onError(VolleyError error) {
				// Network errors re-enable sendCodeView; a text-code failure reveals the voice
				// entry and a voice-code failure restores it for another try.
				sendCodeView.setEnabled(true);
				sendCodeView.setText(R.string.str_send_again);
				if (!isTTs) {

					if (sendCodeFailView.getVisibility() == View.GONE) {
						sendCodeFailView.setVisibility(View.VISIBLE);
						sendCodeFailView.setTag(0);
						sendCodeFailView.setText(Html
								.fromHtml(getString(R.string.str_get_mobile_code)));
					}
				} else {
					sendCodeFailView.setTag(0);
					sendCodeFailView.setEnabled(true);
					sendCodeFailView.setText(Html
							.fromHtml(getString(R.string.str_get_mobile_code)));
				}
			}
		});
	}

	private Runnable timeCountRunnable = new Runnable() {
		@Override
		public void run() {
			// Example: 60 becomes 59 and shows "59s", then repeats each second; when 1 becomes 0,
			// sending is re-enabled instead of reposting.
			timeCount--;
			if (timeCount > 0) {
				sendCodeView.setText(timeCount + "s");
				handler.postDelayed(this, 1000);
			} else {
				sendCodeView.setEnabled(true);
				sendCodeView.setText(getText(R.string.str_send_again));
				// The tag set on sendCodeFailView drives sendFailClick: 0 requests a voice code, 1
				// starts a phone call.
				if (sendCodeFailView.getVisibility() == View.GONE) {// 倒计时结束后仍未展示语音验证码入口，则展示
					showTTs();
				} else {
					if (isTTsCode) {// 如果发送的是语音验证码，并且没有收到，则显示为呼叫
						sendCodeFailView.setTag(1);
						sendCodeFailView.setEnabled(true);
						sendCodeFailView.setText(Html
								.fromHtml(getString(R.string.str_call_service)));
					}
				}
			}
		}
	};

	public void sendFailClick(View v) {
		// Reads the tag set by showTTs, onError or the countdown; the view must have a tag by the
		// time it is clicked, or the unboxing throws.
		int tag = (Integer) v.getTag();
		// Set before branching and never reset, so voice mode stays on for the rest of this
		// activity.
		isTTsCode = true;
		if (tag == 0) {
			sendCodeFailView.setText("");
			// Disabled with empty text until the countdown ends or a send error restores it.
			sendCodeFailView.setEnabled(false);
			String mobile = ContentUtil
					.deleteSpace(mobileView.getText().toString());
			if (mobile.length() != 11) {
				Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
			} else {
				sendLoginCode(mobile,isTTsCode);
			}
		} else if (tag == 1) {
			// ACTION_CALL needs call permission; without it startActivity throws
			// SecurityException, which is caught so the screen keeps running.
			try {
				IncidentRecordUtils.recordIncidentNew(this, "2", "1.1.6");
				// 直接跳转拨号界面
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + "4000000000"));
				startActivity(intent);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}

	public void registerClick(View v) {
		IncidentRecordUtils.recordIncidentNew(this, "2", "3.1.2");
		String phone = deleteSpace(mobileView.getText().toString());
		String captcha = deleteSpace(verifyCodeView.getText().toString());
		// Device information from IncidentRecordUtils is sent with the registration request.
		String user = IncidentRecordUtils.getUserDevice(this);
		register(phone, captcha, user);
	}

	private void register(String phone, String captcha, String user) {
		GsonRequestHelper helper = new GsonRequestHelper(this);
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("mobile", phone);
		maps.put("captcha", captcha);
		maps.put("user_device", user);
		// The tuiguangma field is sent only when a non-empty value exists.
		if (!TextUtils.isEmpty(IncidentRecordUtils.getTuiguangma())) {
			maps.put("tuiguangma", IncidentRecordUtils.getTuiguangma());
		}
		// Sends whatever access token is currently stored; success below replaces it with the new
		// one.
		maps.put("access_token", SPHelper.getAccess_token());
		helper.sendPOSTRequest(ApiDefine.KRAPI_REGISTER, RegisterBean.class,
				maps, true, null);
		// Replies come to this activity's onSuccess and onError.
		helper.setOnResponseListener(this);
	}

	/**
	 * Registration network errors leave the screen unchanged.
	 */
	@Override
	public void onError(VolleyError error) {

	}

	@Override
	public void onSuccess(Object data) {
		if (data != null && data instanceof RegisterBean) {
			RegisterBean bean = (RegisterBean) data;
			// On ret 0 the returned token, user id, user tag and auth_type are saved to SPHelper
			// before moving on.
			if (bean.getRet() == 0) {// 注册成功
				IncidentRecordUtils.recordIncidentNew(this, "10", "27");
				SPHelper.setAccess_token(bean.getData().getAccess_token());
				SPHelper.setUid(bean.getData().getUser_id());
				SPHelper.setUserTag(bean.getData().getUser_tag());

				SPHelper.setIntValue("auth_type",
						bean.getData().auth_type);
					IncidentRecordUtils.recordIncidentNew(this, "27",
							"60.3.1");

				if (!TextUtils.isEmpty(bean.getData().getMsg()))
					Toast.makeText(this, bean.getData().getMsg(),
							Toast.LENGTH_SHORT).show();

					// Starts SetUserActivity without finishing this one, so back returns here.
					Intent intent = new Intent(this, SetUserActivity.class);
					startActivity(intent);
			} else {
				if (!TextUtils.isEmpty(bean.getData().getMsg()))
					Toast.makeText(this, bean.getData().getMsg(),
							Toast.LENGTH_SHORT).show();
				// These two return codes also reveal the voice-code entry besides showing the
				// server message.
				if (bean.getRet() == 1005 || bean.getRet() == 1009) {
					showTTs();
				}
			}
		}
	}

	/**
	 * Only acts while the view is hidden, so repeated calls never reset a tag already changed to
	 * 1.
	 */
	private void showTTs() {
		if (sendCodeFailView.getVisibility() == View.GONE) {
			sendCodeFailView.setVisibility(View.VISIBLE);
			sendCodeFailView.setTag(0);
			sendCodeFailView.setText(Html
					.fromHtml(getString(R.string.str_get_mobile_code)));
		}
	}

	private String deleteSpace(String str) {
		// Removes only the ASCII space character; tabs and other whitespace stay in the string.
		return str.replaceAll(" ", "");
	}

	@Override
	public void spanClick(View view, String url) {
		Intent intent = new Intent(this, UrlWebViewActivity.class);
		intent.putExtra("url", ApiDefine.RULE_HELP);
		startActivity(intent);
	}
}
