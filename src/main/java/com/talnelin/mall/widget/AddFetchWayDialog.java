/*
 * Dialog offering three ways to add a withdrawal account, plus a close button. Every tap records
 * an incident through IncidentRecordUtils where one applies, then closes this dialog. The account
 * option opens an AddAlipayAccountDialog, and its result is forwarded to OnBindAlipayListener. The
 * other payment option starts an OAuth check through WxUtils. This class is registered as that
 * check's login listener, so a success calls OnBindWeiXinListener. The third option only sets
 * bindInfo before closing.
 */
package com.talnelin.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.talnelin.mall.R;
import com.talnelin.mall.bean.OtherLoginBean;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.utils.WxUtils;

public class AddFetchWayDialog extends Dialog implements android.view.View.OnClickListener,WxUtils.OnWxLoginListener{
	
	private OnBindAlipayListener onBindAlipayListener;
	private OnBindWeiXinListener onBindWeiXinListener;
	private Context context;
	private String bindInfo;
	public AddFetchWayDialog(Context context,int style) {
		super(context, style);
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_add_fetch_way);
		ImageButton ibtn_alipay_binding = (ImageButton)findViewById(R.id.ibtn_alipay_binding);
		ImageButton ibtn_wxpay_binding = (ImageButton)findViewById(R.id.ibtn_wxpay_binding);
		ImageButton ibtn_bankpay_binding = (ImageButton)findViewById(R.id.ibtn_bankpay_binding);
		ImageButton ibtn_close_pay = (ImageButton)findViewById(R.id.ibtn_close_pay);
		ibtn_alipay_binding.setOnClickListener(this);
		ibtn_wxpay_binding.setOnClickListener(this);
		ibtn_bankpay_binding.setOnClickListener(this);
		ibtn_close_pay.setOnClickListener(this);
		
		// All four buttons are scaled from design units through UIResize after the layout is
		// inflated.
		UIResize.setLinearResizeUINew3(ibtn_alipay_binding,118,118);
		UIResize.setLinearResizeUINew3(ibtn_wxpay_binding,118,118);
		UIResize.setLinearResizeUINew3(ibtn_bankpay_binding,115,118);
		UIResize.setLinearResizeUINew3(ibtn_close_pay,29,29);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibtn_alipay_binding:
				// The incident is recorded before the follow-up dialog or OAuth flow starts, with
				// fixed codes.
				IncidentRecordUtils.recordIncidentNew(context, "2", "28.1.2");
				bindInfo = "支付宝";
				bindAlipay();
				break;
			case R.id.ibtn_wxpay_binding:
				IncidentRecordUtils.recordIncidentNew(context, "2", "28.1.3");
				bindInfo = "微信";
				bindWxpay();
				break;
			case R.id.ibtn_bankpay_binding:
				bindInfo = "银行卡";
				break;
			//取现方式的dialog的关闭事件
			case R.id.ibtn_close_pay:
				IncidentRecordUtils.recordIncidentNew(AddFetchWayDialog.this.getContext(), "14", "28.1.1.4");
				break;
			default:
				break;
		}
		
		// Every tap, including unknown ids, closes this dialog. The account dialog and the OAuth
		// flow outlive it because they do not depend on this dialog staying open.
		cancel();
	}
	private void bindAlipay(){
		// Showing before setting the listener works because the listener is read only when OK is
		// tapped.
		final AddAlipayAccountDialog dialog = new AddAlipayAccountDialog(context, R.style.CustomDialog);
		dialog.show();
		dialog.setOnBindingAlipayListener(new AddAlipayAccountDialog.OnBindingAlipayListener() {
			@Override
			public void onBinding(String alipay_account,String alipay_account_name) {
				// The account dialog is closed first, then the values are forwarded;
				// onBindAlipayListener must have been set by then.
				dialog.dismiss();
				onBindAlipayListener.onBindAlipay(alipay_account,alipay_account_name);
			}
		});
	}
	private void bindWxpay(){
		WxUtils bind_wx = new WxUtils(context);
		bind_wx.setOnWxLoginListener(this);
		// The result arrives later through onLoginSuccess or onLoginFailure, because this dialog
		// registered itself as the listener.
		bind_wx.doOauthVerify(2);
	}
	public void setOnBindWeiXinListener(OnBindWeiXinListener l){
		this.onBindWeiXinListener = l;
	}
	public void setOnBindAlipayListener(OnBindAlipayListener l){
		this.onBindAlipayListener = l;
	}
	public interface OnBindAlipayListener{
		void onBindAlipay(String alipay_account,String alipay_account_name);
	}
	public interface OnBindWeiXinListener{
		void onBindWeiXin();
	}
	@Override
	public void onLoginSuccess(OtherLoginBean loginBean) {
		// The login bean is not used; only the fact of success is forwarded, and a failure does
		// nothing.
		this.onBindWeiXinListener.onBindWeiXin();
	}
	@Override
	public void onLoginFailure(OtherLoginBean loginBean) {
		
	}
}
