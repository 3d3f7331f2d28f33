package com.talnelin.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talnelin.mall.R;
import com.talnelin.mall.utils.AdapterUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UIResize;

/**
 * Dialog that collects an account and an account holder name. onCreate inflates the layout, scales
 * the panel and buttons through UIResize and AdapterUtils, and wires both buttons to onClick. The
 * OK button checks that both fields are filled, showing a toast for the first empty one. It then
 * passes the two strings to the registered OnBindingAlipayListener. The dialog does not dismiss
 * itself on success; the listener decides, and cancel only closes it.
 */
public class AddAlipayAccountDialog extends Dialog implements View.OnClickListener{
	private LinearLayout dialog_bg;
	private Button btn_cancel;
	private Button btn_ok;
	private EditText edit_alipay_account;
	private EditText edit_alipay_account_name;
	private OnBindingAlipayListener onBindingAlipayListener;
	private Context mContext;
	
	public AddAlipayAccountDialog(Context context) {
		super(context);
		this.mContext = context;
	}
	public AddAlipayAccountDialog(Context context,int style) {
		super(context, style);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_add_alipay_account);
		dialog_bg = (LinearLayout)findViewById(R.id.dialog_bg);
		// Sizes are given in design units and scaled by UIResize, so the layout keeps its
		// proportions on different screens.
		UIResize.setLinearResizeUINew3(dialog_bg, 500, 350);
		btn_ok = (Button)findViewById(R.id.btn_ok);
		// Only the OK button's height is set here, scaled from the stored width scale rate, while
		// its width comes from the layout.
		btn_ok.getLayoutParams().height =(int)AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 60);
		btn_ok.setOnClickListener(this);
		btn_cancel = (Button)findViewById(R.id.btn_cancel);
		UIResize.setLinearResizeUINew3(btn_cancel, 120, 60);
		btn_cancel.setOnClickListener(this);
		edit_alipay_account = (EditText)findViewById(R.id.edit_alipay_account);
		edit_alipay_account_name = (EditText)findViewById(R.id.edit_alipay_account_name);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			String alipay_account = edit_alipay_account.getText().toString();
			String alipay_account_name = edit_alipay_account_name.getText().toString();
			// The account is checked before the name, so at most one toast appears per tap, and an
			// all-whitespace entry counts as filled.
			if(TextUtils.isEmpty(alipay_account)){
				ToastUtils.makeText(mContext, mContext.getResources().getString(R.string.str_alipay_account_input)).show();
			}else if(TextUtils.isEmpty(alipay_account_name)){
				ToastUtils.makeText(mContext, mContext.getResources().getString(R.string.str_alipay_account_name_input)).show();
			}else{
				// A listener must be set before a valid submit; the dialog stays open after this
				// call.
				onBindingAlipayListener.onBinding(alipay_account,alipay_account_name);
			}
			break;
		case R.id.btn_cancel:
			// cancel() closes the dialog and also fires any cancel listener.
			cancel();
			break;
		default:
			break;
		}
	}
	public void  setOnBindingAlipayListener(OnBindingAlipayListener l){
		this.onBindingAlipayListener = l;
	}
	public interface OnBindingAlipayListener{
		void onBinding(String alipay_account,String alipay_account_name);
	}
	

}
