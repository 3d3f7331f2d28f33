/*
 * Withdrawal confirmation dialog that shows the amount, method and method details from a
 * FetchInfoBean and collects a password in a grid entry view. When OK is pressed with a non-empty
 * password, it hands the bean and the password to a listener and leaves the dialog open. Sizes are
 * scaled from design values when the dialog is created. onCreate reads the bean that only the
 * three-argument constructor supplies, and the listener must be set before OK is tapped.
 */
package com.talnelin.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.FetchInfoBean;
import com.talnelin.mall.utils.AdapterUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UIResize;

public class FetchDialog extends Dialog implements View.OnClickListener {
	private LinearLayout dialog_bg;

	private TextView text_fetch_account;

	private TextView text_fetch_way;

	private TextView text_fetch_way_info;
	
	private Button btn_ok;

	private Button btn_cancel;

	private FetchInfoBean fetchInfoBean;

	private GridPasswordView gpv_fetch_pwd;
	
    private OnFetchListener onFetchListener;

	private Context mContext;

	public FetchDialog(Context context) {
		super(context);
		mContext = context;
	}

	public FetchDialog(Context context, int theme, FetchInfoBean fetchInfoBean) {
		super(context, theme);
		mContext = context;
		this.fetchInfoBean = fetchInfoBean;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_fetch);
		dialog_bg = (LinearLayout) findViewById(R.id.dialog_bg);
		// Resized from 500 by 450 design units through UIResize; the OK button, cancel button and
		// password rows below are scaled the same way.
		UIResize.setLinearResizeUINew3(dialog_bg, 500, 450);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		// Only the height is set, from a 60-unit design height times the width scale rate, so the
		// OK button keeps its layout width.
		btn_ok.getLayoutParams().height=(int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(),60);
		btn_ok.setOnClickListener(this);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		UIResize.setLinearResizeUINew3(btn_cancel, 120, 60);
		btn_cancel.setOnClickListener(this);
		gpv_fetch_pwd = (GridPasswordView) findViewById(R.id.gpv_fetch_pwd);
		gpv_fetch_pwd.getLayoutParams().height=(int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(),60);

		text_fetch_way = (TextView) findViewById(R.id.text_fetch_way);
		text_fetch_way_info = (TextView) findViewById(R.id.text_fetch_way_info);
		text_fetch_account = (TextView) findViewById(R.id.text_fetch_account);
		// The amount is shown after a full-width currency sign. Because fetchInfoBean is read
		// here, the dialog needs the three-argument constructor.
		text_fetch_account.setText("￥"+fetchInfoBean.getFetch_account());
		text_fetch_way.setText(fetchInfoBean.getFetch_way());
		text_fetch_way_info.setText(fetchInfoBean.getFetch_info());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			String password = gpv_fetch_pwd.getPassWord();
			// An empty entry shows a prompt asking for the withdrawal password and returns without
			// calling the listener.
			if(TextUtils.isEmpty(password)){
				ToastUtils.makeText(mContext, "请输入提现密码").show();
				return;
			}
			onFetchListener.onFetch(fetchInfoBean, password);
			break;
		case R.id.btn_cancel:
			cancel();
			break;
		}
	}
	
	public interface OnFetchListener{
		public void onFetch(FetchInfoBean bean, String password);
	}
	
	public void setOnFetchListener(OnFetchListener onFetchListener){
		this.onFetchListener = onFetchListener;
	}
}
