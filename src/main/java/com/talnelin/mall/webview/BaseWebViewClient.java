/*
 * Runs an Android WebView for the mall and decides where each clicked link goes. Each navigation
 * goes first to UrlJumpUtils.newJump along with the last finished page URL. If newJump does not
 * take the link, it is reloaded in the same view, or opened in a new UrlWebViewActivity in
 * share-earn mode. onPageFinished updates lastLoadUrl, so the jump decision depends on which page
 * finished last. Optional listeners get started, loading and finished events, and any
 * payment-success URL triggers a red-packet list fetch.
 */
package com.talnelin.mall.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.VolleyError;
import com.talnelin.mall.HongBaoActivity;
import com.talnelin.mall.UrlWebViewActivity;
import com.talnelin.mall.bean.MessageBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.ContentUtil;
import com.talnelin.mall.utils.GetHongBaoUtils;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UrlJumpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 该类提供基础的WebviewClient，例如配置覆写重定向url
 */
public class BaseWebViewClient extends WebViewClient {

	private Context context;
	/**
	 * When true, links not handled by newJump open in a separate UrlWebViewActivity instead of
	 * this WebView.
	 */
	private boolean isShareEarn;
	private String userAgent;
	private OnPageFinishedListener onPageFinishedListener;
	/**
	 * Called when a link reloaded in this view contains close=true; the loadUrl call has already
	 * been made by then.
	 */
	public CloseCallBack closeCallBack;
	private String refererUrl ="";
	public interface CloseCallBack {
		void close();
	}

	public void setCloseCallBack(CloseCallBack closeCallBack) {
		this.closeCallBack = closeCallBack;
	}

	public BaseWebViewClient(Context context, boolean isShareEarn, String userAgent) {
		this.isShareEarn = isShareEarn;
		this.context = context;
		this.userAgent = userAgent;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtils.e("小店Override", "url = ="+url);
		// newJump returning true means the link was handled elsewhere, so nothing is loaded here.
		if (!UrlJumpUtils.newJump(lastLoadUrl,context, url)) {
			if (!isShareEarn) {
				if (null != onPagerLoadingListener) {
					onPagerLoadingListener.onLoading(view);
				}
				Map<String,String> header = new HashMap<>();
				// The access token header is only attached for the mall's own host, so links to
				// other sites load without it.
				if (isMallHost(url)) {
					header.put("access-token",SPHelper.getAccess_token());
				}
				view.loadUrl(url,header);
				if (url.contains("close=true")) {
					closeCallBack.close();
				}
			} else {
				Intent intent = new Intent(context, UrlWebViewActivity.class);
				intent.putExtra("url", url);
				context.startActivity(intent);
			}
		}
		// Checked however the link was handled, so a payment-success page always triggers the
		// red-packet fetch.
		if(ContentUtil.isPaySuccessUrl(url)){

			GetHongBaoUtils.getHongBaoList(context,false);
		}
		// Returning true stops the WebView's own load, because the URL has already been loaded,
		// handed off, or handled.
		return true;
	}

	/**
	 * Whether the url is on the mall's own web host (scheme, host and port), the only place the
	 * access token may go.
	 */
	public static boolean isMallHost(String url) {
		Uri uri = Uri.parse(url);
		Uri web = Uri.parse(ApiDefine.WEB_URL_BASE);
		return web.getHost() != null && web.getHost().equalsIgnoreCase(uri.getHost())
				&& web.getScheme() != null && web.getScheme().equalsIgnoreCase(uri.getScheme())
				&& web.getPort() == uri.getPort();
	}

	public void getHongBaoList(){
		// Nothing is sent when the user is not logged in.
		if(JumpLoginUtils.isLogin()) {
			GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(context);
			Map<String, String> params = new HashMap<>();
			params.put("access_token", SPHelper.getAccess_token());
			gsonRequestHelper.sendPOSTRequest(ApiDefine.GET_HONGBAO_LIST, MessageBean.class, params, false, null);
			// Records when the request was sent, not when it was answered.
			SPHelper.setLastGetHongBaoListTime(System.currentTimeMillis());
			gsonRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
				@Override
				public void onSuccess(Object response) {
					if (response != null && response instanceof MessageBean) {
						try{
							MessageBean friendsBean = (MessageBean) response;
							if (friendsBean.ret==0) {
								// The ids and titles lists are filled in the same order, so index
								// i of each refers to the same message. FLAG_ACTIVITY_NEW_TASK
								// lets the context start the activity even if it is not an
								// Activity.
								if(friendsBean.data.message.size()>0){
									ArrayList<String> messageIds = new ArrayList<String>();
									ArrayList<String> messageTitle=new ArrayList<String>();
									for (int i = 0; i < friendsBean.data.message.size(); i++) {
										messageIds.add(friendsBean.data.message.get(i).message_id);
										messageTitle.add(friendsBean.data.message.get(i).bonus_msg);
									}
									Intent intent = new Intent(context, HongBaoActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putStringArrayListExtra("messageIds", messageIds);
									intent.putStringArrayListExtra("messageTitles",messageTitle);
									context.startActivity(intent);
								}
							}
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onError(VolleyError error) {
				}
			});

		}
	}
	/**
	 * URL of the last page that finished loading; it stays null until the first onPageFinished
	 * call and is passed to newJump.
	 */
	String lastLoadUrl;
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		LogUtils.e("小店Finished", "url = ="+url);
		lastLoadUrl = url;
		if (null != onPageFinishedListener) {
			onPageFinishedListener.onFinished(url);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		LogUtils.e("onPageStarted ", "=== url  = " + url);
		if (null != onPagerLoadingListener) {
			onPagerLoadingListener.onStarted(view, url, favicon);
		}
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend,
			Message resend) {
		// Form resubmission is always resent without asking the user.
		resend.sendToTarget();
	}

	// 重写网页加载错误的方法
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		LogUtils.e("TAG", "url error = ="
				+ failingUrl + " des " + description);
		// After logging, the default error handling still runs.
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	public interface OnPageFinishedListener {
		void onFinished(String url);
	}


	public void setOnPageFinishedListener(
			OnPageFinishedListener onPageFinishedListener) {
		this.onPageFinishedListener = onPageFinishedListener;
	}

	private OnPagerLoadingListener onPagerLoadingListener;

	/**
	 * onLoading fires just before a link is reloaded in this view (non-share mode only); onStarted
	 * fires from onPageStarted.
	 */
	public interface OnPagerLoadingListener {
		void onStarted(WebView view, String url, Bitmap favicon);

		void onLoading(View view);
	}


	public void setOnPagerLoadingListener(
			OnPagerLoadingListener onPagerLoadingListener) {
		this.onPagerLoadingListener = onPagerLoadingListener;
	}


}
