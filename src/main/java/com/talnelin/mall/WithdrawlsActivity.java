/*
 * Screen for asking to withdraw the user's available balance to a bound payout method. On create
 * it loads the list of withdrawal methods into a swipe-to-delete list whose adapter shares
 * withdrawMethodList, and on each start it posts for the purse total and shows the available
 * amount. The apply button checks the typed amount and the selected method, then posts an apply
 * request. The purse and apply responses both arrive at this activity's onSuccess and are told
 * apart by bean type. Binding Alipay from the add dialog posts a new method and reloads the list
 * on success, while onBindWeiXin only reloads it.
 */
package com.talnelin.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talnelin.mall.adapter.HorizontalSlideAdapter;
import com.talnelin.mall.bean.FetchInfoBean;
import com.talnelin.mall.bean.PurseBean;
import com.talnelin.mall.bean.WithdrawMethodBean;
import com.talnelin.mall.bean.WithdrawMethodListBean;
import com.talnelin.mall.bean.WithdrawlsBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.constant.ErrorCode;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.widget.AddFetchWayDialog;
import com.talnelin.mall.widget.FetchDialog;
import com.talnelin.mall.widget.HorizontalSlideDeleteListView;
import com.talnelin.mall.widget.WithdrawSuccessDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the response listener for the purse and apply requests, whereas the
 * method-list and add-method requests each get their own anonymous listener.
 */
public class WithdrawlsActivity extends BaseAppCompatActivity implements GsonRequestHelper.OnResponseListener,
		AddFetchWayDialog.OnBindWeiXinListener, AddFetchWayDialog.OnBindAlipayListener {

	private EditText et_fetch_account;
	private TextView text_can_fetch_account;
	private HorizontalSlideDeleteListView list_fetch_way;
	private HorizontalSlideAdapter adapter;

	/**
	 * The adapter holds this same list instance, so it must be changed in place (clear/addAll
	 * followed by notifyDataSetChanged) and never reassigned, or the list view would keep showing
	 * the old data.
	 */
	private List<WithdrawMethodListBean> withdrawMethodList = new ArrayList<WithdrawMethodListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdrawls);
		init();
		IncidentRecordUtils.recordIncidentNew(WithdrawlsActivity.this, "1",
				"28");// 进入我要提现
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The balance is fetched in onStart rather than onCreate, so it is reloaded whenever the
		// screen becomes visible again, for example on returning from FetchSuccessActivity.
		getPurseTotalInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void init() {
		getSupportActionBar().setTitle(R.string.str_can_fetch_profit);
		Button button = (Button) findViewById(R.id.btn_apply_fetch);
		UIResize.setRelativeResizeUINew3(button, 600, 80);
		et_fetch_account = (EditText) findViewById(R.id.et_fetch_account);

		ImageButton ibtn_fetch_way_add = (ImageButton) findViewById(R.id.ibtn_fetch_way_add);
		UIResize.setRelativeResizeUINew3(ibtn_fetch_way_add, 40, 40);

		text_can_fetch_account = (TextView) findViewById(R.id.text_can_fetch_account);// 可提取账户余额

		list_fetch_way = (HorizontalSlideDeleteListView) findViewById(R.id.list_fetch_way);
		adapter = new HorizontalSlideAdapter(this, withdrawMethodList);
		list_fetch_way.setAdapter(adapter);

		// The method list is loaded once here and again only after a binding completes.
		getWithdrawMethodList();
	}

	/**
	 * 点击了提现申请
	 */
	public void withdrawlsClick(View view) {

		IncidentRecordUtils.recordIncidentNew(WithdrawlsActivity.this, "2",
				"28.2.1");// 提现申请

		String moneyValue = et_fetch_account.getText().toString().trim();
		if (TextUtils.isEmpty(moneyValue)) {
			ToastUtils.makeText(WithdrawlsActivity.this, "请输入提现金额")
					.show();
			return;
		}
		float money = 0;
		// Parsing runs after the empty check, so only a non-empty trimmed string gets here; text
		// that is not a number falls back to 0.
		if (moneyValue != null) {
			try {
				money = Float.parseFloat(moneyValue);
			} catch (NumberFormatException e) {
				// 非法金额按 0 处理，下面会提示输入正确的金额
				money = 0;
			}
		}

		// Amounts under 1 are rejected, whether typed or from a failed parse: "0.5" and "abc" both
		// stop here, while "12.5" passes.
		if (money < 1){
			ToastUtils.makeText(WithdrawlsActivity.this, "请输入正确的提现金额")
					.show();
			return;
		}
		Log.i("TAG", "money = " + money);

		WithdrawMethodListBean selBean = getSelectedFetchWay();
		if (selBean != null) {
			// The float is turned back into text, so an input of "12" is sent as "12.0".
			withdrawls(String.valueOf(money), selBean.getId());
		} else {
			ToastUtils.makeText(WithdrawlsActivity.this, "请选择一种提现方式")
				.show();
		}
	}

	/**
	 * Returns the first bean flagged as selected, or null when none is flagged or the list is
	 * empty.
	 */
	private WithdrawMethodListBean getSelectedFetchWay() {
		for (WithdrawMethodListBean bean : withdrawMethodList) {
			if (bean.isSelected()) {
				return bean;
			}
		}

		return null;
	}

	/**
	 * Confirming in the dialog closes it and opens FetchSuccessActivity with a slide-left
	 * transition.
	 */
	private void showFetchDialog(FetchInfoBean fetchInfoBean) {
		final FetchDialog dialog = new FetchDialog(this,
				R.style.CustomDialog, fetchInfoBean);
		dialog.show();
		dialog.setOnFetchListener(new FetchDialog.OnFetchListener() {

			@Override
			public void onFetch(FetchInfoBean fetchInfoBean,
					String fetchPassword) {

				dialog.cancel();

				Intent intent = new Intent(WithdrawlsActivity.this,
						FetchSuccessActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			}
		});
	}

	/**
	 * Returns 0 when every character is a digit and -1 otherwise, so "123" gives 0 and "12.3"
	 * gives -1.
	 */
	private int checkNumber(String num) {
		if (num.matches("[\\d]*")) {
			return 0;
		} else {
			return -1;
		}
	}

	private void getWithdrawMethodList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", SPHelper.getAccess_token());
		GsonRequestHelper helper = new GsonRequestHelper(WithdrawlsActivity.this);
		helper.sendPOSTRequest(ApiDefine.KRAPI_GET_WITHDRAW_WAY_LIST,
				WithdrawMethodBean.class, params, true,
				null);

		helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {

			@Override
			public void onSuccess(Object data) {
				WithdrawMethodBean bean = (WithdrawMethodBean) data;
				if (bean != null) {
					// Here ret is compared as the string "0", unlike PurseBean and WithdrawlsBean,
					// whose ret is compared as an int. On any other ret, or on a network error,
					// the current list is left unchanged.
					if (bean.getRet().equals("0")) {
						List<WithdrawMethodListBean> methods = bean.getData().getMethods();
						withdrawMethodList.clear();
						withdrawMethodList.addAll(methods);
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onError(VolleyError error) {
			}

		});
	}

	/**
	 * Posts the amount and the chosen method id; the reply reaches this activity's onSuccess as a
	 * WithdrawlsBean.
	 */
	private void withdrawls(String amount, String method_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", SPHelper.getAccess_token());
		params.put("amount", amount);
		params.put("method_id", method_id);
		GsonRequestHelper helper = new GsonRequestHelper(WithdrawlsActivity.this);
		helper.sendPOSTRequest(ApiDefine.KRAPI_WITHDRAW_APPLY,
				WithdrawlsBean.class, params, true,
				null);
		helper.setOnResponseListener(this);

		IncidentRecordUtils.recordIncidentNew(WithdrawlsActivity.this, "2",
			"28.2.1");// 我要提现点击立即提现
	}

	public void leftClick(View view) {
		// The right-slide animation reverses the left-slide used when screens are opened.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * 添加提现渠道
	 */
	public void addFetchWay(View view) {
		IncidentRecordUtils.recordIncidentNew(WithdrawlsActivity.this, "2",
				"28.1.1");// 进入添加提现渠道
		// The dialog reports completed bindings back through onBindWeiXin and onBindAlipay.
		final AddFetchWayDialog addFetchWayDialog = new AddFetchWayDialog(this,
				R.style.CustomDialog);

		addFetchWayDialog.setOnBindWeiXinListener(this);
		addFetchWayDialog.setOnBindAlipayListener(this);

		addFetchWayDialog.show();

		// 设置窗口大小为全屏
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		// The size is applied after show(), using the full display width and height, so the dialog
		// covers the whole screen.
		WindowManager.LayoutParams lp = addFetchWayDialog.getWindow()
				.getAttributes();
		lp.width = display.getWidth();
		lp.height = display.getHeight();
		addFetchWayDialog.getWindow().setAttributes(lp);

		// 添加动画
		addFetchWayDialog.getWindow().setWindowAnimations(
				R.style.customDialogStyle);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key finishes with the slide animation, and the event is
		// still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {// 判断是否按键，是否返回键
			finish();// 关闭Activity
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSuccess(Object data) {
		if (data != null) {
			// Both the purse and apply requests share this listener, so the bean type decides
			// which response is handled.
			if (data instanceof PurseBean) {
				PurseBean bean = (PurseBean) data;
				if (bean != null) {
					// On ret 0 the available amount is shown; any other code is turned into a
					// message by ErrorCode.msg.
					if (bean.getRet() == 0) {
						text_can_fetch_account
								.setText(bean.getData().getMoney()
										.getAvailable());
					} else {
						ToastUtils.makeText(WithdrawlsActivity.this,
								ErrorCode.msg(bean.getRet())).show();
					}
				}
			} else if (data instanceof WithdrawlsBean) {
				WithdrawlsBean bean = (WithdrawlsBean) data;
				if (bean != null) {
					if (bean.getRet() == 0) {
						IncidentRecordUtils.recordIncidentNew(WithdrawlsActivity.this, "3",
								"29");// 提现申请成功

						showWithdrawSuccessDialog();
						
					} else {
						// A failed apply shows the message carried in the response data instead of
						// an ErrorCode lookup.
						ToastUtils.makeText(WithdrawlsActivity.this,
								bean.getData().getMsg()).show();
					}
				}
			}
		}
	}

	@Override
	public void onError(VolleyError error) {
	}

	private void getPurseTotalInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", SPHelper.getAccess_token());
		GsonRequestHelper helper = new GsonRequestHelper(WithdrawlsActivity.this);
		helper.sendPOSTRequest(ApiDefine.KRAPI_PURSE_TOTAL,
				PurseBean.class, params, false,
				null);
		helper.setOnResponseListener(this);
	}

	public void showWithdrawSuccessDialog() {
		final WithdrawSuccessDialog dialog = new WithdrawSuccessDialog(WithdrawlsActivity.this,
				R.style.CustomDialog);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A result code of 100 from a child screen is passed on to this screen's caller before it
		// finishes, so a whole chain of screens closes together.
		if (resultCode == 100) {
			setResult(100);
			finish();
		}
	}

	@Override
	public void onBindWeiXin() {
		//微信绑定成功提示
		ToastUtils.makeText(this, "绑定成功!").show();
		//刷新列表
		getWithdrawMethodList();
		IncidentRecordUtils.recordIncidentNew(WithdrawlsActivity.this, "2",
				"28.1.1.2");// 完成绑定微信
	}

	@Override
	public void onBindAlipay(String alipay_account,
			String alipay_account_name) {
		//记录支付宝账号
		LogUtils.e("TAG", "jsonData:" + getJsonData(alipay_account, alipay_account_name));
		// The type "2" is sent unchanged as the type parameter; the reply is handled by
		// addWithdrawMethod's own listener.
		addWithdrawMethod("2", getJsonData(alipay_account, alipay_account_name));
		IncidentRecordUtils.recordIncidentNew(WithdrawlsActivity.this, "2",
				"28.1.1.3");// 完成绑定支付宝
	}

	private String getLastFourNum(String  num) {
		// Keeps the last four characters, so "6222021234" gives "1234"; a string shorter than four
		// characters makes substring throw StringIndexOutOfBoundsException.
		String newNum = num.substring(num.length() - 4, num.length());
		return newNum;
	}

	/**
	 * Builds an object such as {"name":"...","account":"..."}; if a JSONException is thrown, the
	 * empty string it started with is returned instead.
	 */
	private String getJsonData(String alipay_account, String alipay_account_name) {
		String jsonData = "";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("name", alipay_account_name);
			jsonObject.put("account", alipay_account);

			jsonData = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonData;
	}

	private void addWithdrawMethod(String type, String jsonData) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", SPHelper.getAccess_token());
		params.put("type", type);
		// The account details go as one JSON string under "params", not as separate form fields.
		params.put("params", jsonData);

		GsonRequestHelper helper = new GsonRequestHelper(WithdrawlsActivity.this);
		helper.sendPOSTRequest(ApiDefine.KRAPI_WITHDRAW_WAY_ADD,
				WithdrawMethodBean.class, params, true,
				null);

		helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
			
			@Override
			public void onSuccess(Object data) {
				WithdrawMethodBean bean = (WithdrawMethodBean) data;
				if (bean != null) {
					// On ret "0" a success toast is shown and the method list is fetched again, so
					// the new method appears; on any other outcome nothing is shown.
					if (bean.getRet().equals("0")) {
						ToastUtils.makeText(WithdrawlsActivity.this, "绑定成功!").show();
						//刷新列表
						getWithdrawMethodList();
					}
				}
			}
			
			@Override
			public void onError(VolleyError error) {}
		});
	}
}
