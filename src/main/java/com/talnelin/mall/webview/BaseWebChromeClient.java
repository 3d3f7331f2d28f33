/*
 * Shows page-load progress and the page title from a WebView, and answers a page's file-upload
 * request with an image picked from the gallery or taken with the camera. Every openFileChooser
 * overload stores the WebView's callback and opens a two-item dialog. The chosen item starts an
 * activity for a result through the Activity given as context. The host Activity must pass that
 * result back to doResult, which resolves a file path and hands its Uri, or null, to the stored
 * callback. Each path (result, exception, dialog cancel) delivers exactly one value and then
 * clears the callback.
 */
package com.talnelin.mall.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.talnelin.mall.utils.ImageUtil;

import java.io.File;

/**
 * 该类只提供基础的web处理：加载进度、以及打开相机和资源目录。
 */

public class BaseWebChromeClient extends WebChromeClient {
	/**
	 * Both request codes are handled the same way in doResult, so they only need to differ from
	 * any other request codes the host Activity uses.
	 */
	private static final int REQUEST_CODE_PICK_IMAGE = 0;
	private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
	/**
	 * Pending upload callback; it is non-null only between showOptions and the delivery of a
	 * value.
	 */
	private ValueCallback<Uri> mUploadMsg;
	/**
	 * The launching intent is kept so that doResult can pass it to retrievePath together with the
	 * returned intent.
	 */
	private Intent mSourceIntent;
	private Context context;
	private ProgressBar progressBar;
	private String[] options = new String[] {"选择图片","拍照"};

	public BaseWebChromeClient(Context context,ProgressBar progressBar) {
		this.context = context;
		this.progressBar = progressBar;
	}

	public void openFileChooser(ValueCallback<Uri> valueCallback) {
		openFileChooser(valueCallback, "");
	}

	/**
	 * All overloads funnel here; acceptType is passed on but not used to filter the choice, and
	 * capture is dropped.
	 */
	public void openFileChooser(ValueCallback<Uri> valueCallback,
			String acceptType) {
		openFileChooserCallBack(valueCallback, acceptType);
	}

	@Override
	public void openFileChooser(ValueCallback<Uri> uploadMsg,
			String acceptType, String capture) {
		openFileChooser(uploadMsg, acceptType);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// The cast needs context to be an Activity, or it throws ClassCastException.
		super.onReceivedTitle(view, title);
		((Activity)context).setTitle(title);
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// At 100 the bar is hidden, and nothing here makes it visible again for later loads.
		if (newProgress >= 100) {
			progressBar.setVisibility(View.GONE);
		} else {
			progressBar.setProgress(newProgress);
			progressBar.postInvalidate();
		}
	}

	/**
	 * 打开文件上传员
	 * 
	 * @param valueCallback
	 */
	private void openFileChooserCallBack(ValueCallback<Uri> valueCallback,
			String acceptType) {
		mUploadMsg = valueCallback;
		showOptions();
	}

	/**
	 * 显示选择对话框
	 */
	public void showOptions() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

		alertDialog.setOnCancelListener(new ReOnCancelListener());
		alertDialog.setTitle("操作");
		alertDialog.setItems(options, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				if (which == 0) {
					mSourceIntent = ImageUtil.choosePicture();
					((Activity)context).startActivityForResult(mSourceIntent,
							REQUEST_CODE_PICK_IMAGE);
				} else {
					mSourceIntent = ImageUtil.takeBigPicture();
					((Activity)context).startActivityForResult(mSourceIntent,
							REQUEST_CODE_IMAGE_CAPTURE);
				}
			}
		});
		alertDialog.show();
	}

	/**
	 * 接收选择的文件、拍照的图片
	 */
	public void doResult(int requestCode, Intent intent) {
		// resultCode is not checked, so a cancelled picker reaches here too, possibly with a null
		// intent; whether a value or null is sent depends only on the path retrievePath returns.
		switch (requestCode) {
		case REQUEST_CODE_PICK_IMAGE:
		case REQUEST_CODE_IMAGE_CAPTURE:
			try {
				if (null != mUploadMsg) {
					String currentPath = ImageUtil.retrievePath(context,
							mSourceIntent, intent);
					// A Uri is sent only for a non-empty path that exists on disk; otherwise null,
					// so the page's request still completes.
					if (!TextUtils.isEmpty(currentPath)
							&& new File(currentPath).exists()) {
						Uri url = Uri.fromFile(new File(currentPath));
						mUploadMsg.onReceiveValue(url);
					} else {
						mUploadMsg.onReceiveValue(null);
					}
					mUploadMsg = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (null != mUploadMsg) {
					mUploadMsg.onReceiveValue(null);
					mUploadMsg = null;
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * When the dialog is cancelled without a choice, null is delivered, so the WebView is not left
	 * waiting on an unanswered upload request.
	 */
	private class ReOnCancelListener implements DialogInterface.OnCancelListener {

		public void onCancel(DialogInterface dialog) {
			if (null != mUploadMsg) {
				mUploadMsg.onReceiveValue(null);
				mUploadMsg = null;
			}
		}
	}
}
