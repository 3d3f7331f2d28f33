/*
 * Shows a tip dialog with a title, a message, an icon and two buttons. One button opens
 * UrlWebViewActivity on the ApiDefine.KRAPI_VMALL address and closes the dialog; the other only
 * closes it. The text comes from the four-argument constructor and is applied in onCreate, where
 * each view is also sized through UIResize.
 */
package com.talnelin.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.UrlWebViewActivity;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.utils.UIResize;

/**
 * name：CustomtipsDialog
 * description：去钱包提示信息
 */
public class CustomtipsDialog extends Dialog {
	
	Button btn_skip_to_purse;
	Button btn_cancel;
	/**
	 * Only the four-argument constructor sets these. With the other constructors both stay null,
	 * and the text views receive null.
	 */
	String title,content;

	public CustomtipsDialog(Context context) {
		super(context);
	}

	
	public CustomtipsDialog(Context context, int theme,String title,String content) {
		super(context, theme);
		this.title=title;
		this.content=content;
	}
	

	protected CustomtipsDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dialog_text);
		// Fixed design sizes are passed to UIResize: 500x360 for the panel, 186x48 for each button
		// and 96x96 for the icon.
		UIResize.setRelativeResizeUINew3((RelativeLayout) findViewById(R.id.rl_dialog_share), 500, 360);


		btn_cancel= (Button) findViewById(R.id.btn_cancel);
		UIResize.setLinearResizeUINew3(btn_cancel, 186, 48);
		btn_skip_to_purse=(Button) findViewById(R.id.btn_skip_to_purse);
		UIResize.setLinearResizeUINew3(btn_skip_to_purse, 186, 48);
		ImageView img_share_success= (ImageView)findViewById(R.id.img_share_success);
		img_share_success.setBackgroundResource(R.drawable.img_share_success);
		UIResize.setRelativeResizeUINew3(img_share_success,96, 96);
		TextView text_share_earning_content= (TextView)findViewById(R.id.text_share_earning_content);
		text_share_earning_content.setText(content);
		TextView text_share_success= (TextView)findViewById(R.id.text_share_success);
		text_share_success.setText(title);

		btn_skip_to_purse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Starts the page from the dialog's own context, then cancels, which also fires
				// any cancel listener.
				Intent intent  = new Intent(getContext(), UrlWebViewActivity.class);
				intent.putExtra("url", ApiDefine.KRAPI_VMALL);
				getContext().startActivity(intent);
				cancel();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cancel();
			}
		});
	}
}
