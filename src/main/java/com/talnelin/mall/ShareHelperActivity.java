/*
 * Base activity for the share screen. Subclasses call init() first, which reads the WebInfoBean
 * from the "shareBean" extra, creates the ShareAction and asks the server for a share id. Each
 * share method reads shareUrl, share_id and webInfoBean at call time, so it only carries the share
 * id if the server reply has already arrived. Channel shares go through ShareUtil with this
 * activity as the UMShareListener. A successful share reports the share count and asks for a coin
 * refresh before the activity finishes with a result code. The same reporting runs when a weixin
 * share returns through onResume.
 */
package com.talnelin.mall;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talnelin.mall.bean.GetShareIdBean;
import com.talnelin.mall.bean.MessageBean;
import com.talnelin.mall.bean.ShareCoinBean;
import com.talnelin.mall.bean.ShareUserCreateBean;
import com.talnelin.mall.bean.WebInfoBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.constant.Constant;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ShareUtil;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.widget.CustomtipsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享辅助基类，提供各渠道分享及分享后的回调处理
 */
public class ShareHelperActivity extends Activity implements GsonRequestHelper.OnResponseListener ,UMShareListener {
	
	// 要分享的全部数据
	protected WebInfoBean webInfoBean;
	
	/**
	 * Created in init(); every share method dereferences it, so they must not run before init()
	 * has completed.
	 */
	ShareAction shareAction ;

	/**
	 * Starts as the bean's URL and is rewritten once the share id reply adds the share_id query
	 * parameter; it is the link shared, copied or passed on.
	 */
	String shareUrl ;
	
	String id;
	
	String title;
	
	/**
	 * Stays "" until the share id request succeeds, so the poster and image-text screens receive
	 * "" if they open before the reply.
	 */
	String share_id = "";

	String shareTitle;

    /**
     * Set by the two weixin share methods and cleared by onResult, onError and onCancel, so
     * onResume reports the share only when none of those callbacks ran first.
     */
    boolean isWeixinShare;

	static String share_type = "5";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Must run before any share method. A missing bean shows a toast and finishes early, leaving
	 * shareAction null. The title sent for the share id falls back to share_title when getTitle()
	 * is empty.
	 */
	protected void init() {

        IncidentRecordUtils.shareLoadingIncident(this,getIntent().getStringExtra("pageUrl"));
		webInfoBean = (WebInfoBean) getIntent().getSerializableExtra("shareBean");

		if(webInfoBean == null){
			Toast.makeText(ShareHelperActivity.this, "分享数据出错", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// 解析出来各种参数
		id = webInfoBean.getId();

		shareUrl = webInfoBean.getUrl();

		shareTitle = webInfoBean.getTitle();

		if(!TextUtils.isEmpty(shareTitle)){
			getShareId(webInfoBean.getId(), webInfoBean.getTitle(), webInfoBean.getUrl(),webInfoBean.getType());//创造shareId
		}else {
			getShareId(webInfoBean.getId(), webInfoBean.share_title, webInfoBean.getUrl(),webInfoBean.getType());//创造shareId
		}
		
		shareAction = new ShareAction(this);
	}

	/**
	 * 获取分享的 share id
	 * @param pId
	 * @param pTitle
	 * @param pShareUrl
	 * @param pType
     */
	private void getShareId(String pId, String pTitle, String pShareUrl, String pType) {
		
		// 1 数据准备
		GsonRequestHelper lRequestHelper = new GsonRequestHelper(this);
		
		// element_id is sent as "" when the id is null or empty; the other values are passed
		// through unchanged.
		Map<String, String> lParmes = new HashMap<String, String>();
		
		lParmes.put("element_id", TextUtils.isEmpty(pId) ? "" : pId);
		
		lParmes.put("element_name", pTitle);
		
		lParmes.put("share_url", pShareUrl);

		lParmes.put("type", pType);

		lParmes.put("access_token", SPHelper.getAccess_token());
		
		// 2 设置网络访问
		lRequestHelper.sendPOSTRequest(ApiDefine.GET_SHARE_ID, GetShareIdBean.class, lParmes, false, null);
		
		// 3 添加监听
		lRequestHelper.setOnResponseListener(this);
	}
	
	/**
	 * 刷新金币数量
	 */
	private void refreshCoin(String pType){
		// 1 数据准备
		GsonRequestHelper lRequestHelper = new GsonRequestHelper(this);
		
		Map<String, String> lParams = new HashMap<String, String>();
		
		lParams.put("access_token", SPHelper.getAccess_token());
		
		lParams.put("share_type", pType);

		// Logs the access token in plain text together with the share type.
		LogUtils.e("TAG", "access_token = "+SPHelper.getAccess_token() + " share type = "+pType);

		// 2 设置网络
		lRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_SHARE_COIN, ShareCoinBean.class, lParams, true, null);	
		
		// Unlike the share id request, this request has its own listener, so its reply never
		// reaches the class-level onSuccess.
		lRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
			
			@Override
			public void onSuccess(Object pResultObj) {
				
				if(pResultObj != null && pResultObj instanceof ShareCoinBean){
					
					ShareCoinBean lCoinBean = (ShareCoinBean) pResultObj;
					
					// With ret 0 the server message is shown in a dialog, and the result is set
					// and the activity finished only when that dialog is cancelled. For any other
					// ret both happen at once. On a network error the activity finishes without
					// setting a result.
					if(lCoinBean.getRet() == 0){
						CustomtipsDialog lDialog = new CustomtipsDialog(ShareHelperActivity.this, R.style.myDialog,getResources().getString(R.string.share_earning_success), lCoinBean.getData().getMsg());
						lDialog.show();
						
						// 返回后跳转
						lDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {

								setResult(Constant.RESULT_CODE_SHARE_INFO);
								finish();
								
							}
						});
						
					}else{
						setResult(Constant.RESULT_CODE_SHARE_INFO);
						finish();
					}
				}
			}
			
			@Override
			public void onError(VolleyError pVolleyError) {
				finish();
			}
		});
	}
	
	@Override
	public void onError(VolleyError pVolleyError) {

	}
	@Override
	public void onSuccess(Object pResultObj) {
		// Only a GetShareIdBean with ret 0 and a non-empty share_id changes anything. The
		// separator depends on whether a query already exists. For example, with share_id "77",
		// "/item?a=1" becomes "/item?a=1&share_id=77" and "/item" becomes "/item?share_id=77".
		// friend_url gets the same treatment when it is set.
		if(pResultObj != null && pResultObj instanceof GetShareIdBean){
			
			GetShareIdBean lGetShareIdBean = (GetShareIdBean) pResultObj;
			
			if(lGetShareIdBean.ret == 0){
				
				share_id = lGetShareIdBean.data.share_id;
				
				if(!TextUtils.isEmpty(share_id)){
					if(shareUrl.contains("?")){
						shareUrl = shareUrl + "&share_id="+share_id;
					}else{
						shareUrl = shareUrl + "?share_id="+share_id;
					}
					
					if(!TextUtils.isEmpty(webInfoBean.friend_url)){
						if(webInfoBean.friend_url.contains("?")){
							webInfoBean.friend_url = webInfoBean.friend_url +"&share_id="+ share_id;
						}else{
							webInfoBean.friend_url = webInfoBean.friend_url + "?share_id="+share_id;
						}
					}

					// Writes the tagged link back into the bean so later readers of webInfoBean
					// see the same URL.
					webInfoBean.setUrl(shareUrl);
				}
			}
		}
	}

	private static String resetShareType(String pType){
		return pType;
	}


	/**
	 * 微信好友分享
	 */
	protected void shareWeixin(){
		IncidentRecordUtils.recordIncidentNew(this,"12","182.1.3");

        isWeixinShare = true;

		// When friend_url is set, the weixin shares send it instead of shareUrl. Title,
		// description and image come from the getters when getTitle() is non-empty, otherwise from
		// the share_title, share_desc and share_img fields.
		if(TextUtils.isEmpty(webInfoBean.friend_url)){
			if(!TextUtils.isEmpty(webInfoBean.getTitle())){
				ShareUtil.shareWeiXin(shareAction, this, webInfoBean.getTitle(), webInfoBean.getContent(), shareUrl, webInfoBean.getImage(), this);
			}else{
				ShareUtil.shareWeiXin(shareAction, this, webInfoBean.share_title, webInfoBean.share_desc, shareUrl, webInfoBean.share_img, this);
			}
		}else{
			if(!TextUtils.isEmpty(webInfoBean.getTitle())){
				ShareUtil.shareWeiXin(shareAction, this, webInfoBean.getTitle(), webInfoBean.getContent(), webInfoBean.friend_url, webInfoBean.getImage(), this);
			}else{
				ShareUtil.shareWeiXin(shareAction, this, webInfoBean.share_title, webInfoBean.share_desc, webInfoBean.friend_url, webInfoBean.share_img, this);
			}
		}
	}

	/**
	 * 微信朋友圈
	 */
	protected void shareWeixinCircle(){
        isWeixinShare = true;
        IncidentRecordUtils.recordIncidentNew(this,"12","182.1.4");
		if(TextUtils.isEmpty(webInfoBean.friend_url)){
			if(!TextUtils.isEmpty(webInfoBean.getTitle())){
				ShareUtil.shareWeiXinCircle(shareAction, this, webInfoBean.getTitle(), webInfoBean.getContent(), shareUrl, webInfoBean.getImage(), this);
			}else{
				ShareUtil.shareWeiXinCircle(shareAction, this, webInfoBean.share_title, webInfoBean.share_desc, shareUrl, webInfoBean.share_img, this);
			}
		}else{
			if(!TextUtils.isEmpty(webInfoBean.getTitle())){
				ShareUtil.shareWeiXinCircle(shareAction, this, webInfoBean.getTitle(), webInfoBean.getContent(), webInfoBean.friend_url, webInfoBean.getImage(), this);
			}else{
				ShareUtil.shareWeiXinCircle(shareAction, this, webInfoBean.share_title, webInfoBean.share_desc, webInfoBean.friend_url, webInfoBean.share_img, this);
			}
		}
	}

	/**
	 * QQ分享
	 */
	protected void shareQQ(){
        IncidentRecordUtils.recordIncidentNew(this,"12","182.1.5");
		// QQ, Qzone and Sina always share shareUrl and ignore friend_url, with the same
		// title-based choice of text and image.
		if(!TextUtils.isEmpty(webInfoBean.getTitle())){
			ShareUtil.shareQQ(shareAction, this, webInfoBean.getTitle(), webInfoBean.getContent(), shareUrl, webInfoBean.getImage(), this);
		}else{
			ShareUtil.shareQQ(shareAction, this, webInfoBean.share_title, webInfoBean.share_desc, shareUrl, webInfoBean.share_img, this);
		}
	}

	/**
	 * Qzone
	 */
	protected void shareQzone(){
        IncidentRecordUtils.recordIncidentNew(this,"12","182.1.6");
		if(!TextUtils.isEmpty(webInfoBean.getTitle())){
			ShareUtil.shareQzone(shareAction, this, webInfoBean.getTitle(), webInfoBean.getContent(), shareUrl, webInfoBean.getImage(), this);			
		}else{
			ShareUtil.shareQzone(shareAction, this, webInfoBean.share_title, webInfoBean.share_desc, shareUrl, webInfoBean.share_img, this);			
		}
	}

	/**
	 * 新浪
	 */
	protected void shareSina(){
        IncidentRecordUtils.recordIncidentNew(this,"12","182.1.7");
		if(!TextUtils.isEmpty(webInfoBean.getTitle())){
			ShareUtil.shareSina(shareAction, this, webInfoBean.getTitle(), webInfoBean.getContent(), shareUrl, webInfoBean.getImage(), this);			
		}else{
			ShareUtil.shareSina(shareAction, this, webInfoBean.share_title, webInfoBean.share_desc, shareUrl, webInfoBean.share_img, this);			
		}
	}

	/**
	 * 分享海报
	 */
	protected void shareHaibao(){
        IncidentRecordUtils.recordIncidentNew(this,"12","182.1.1");
		// Hands the id, type and current share_id to the poster screen and closes this activity.
		Intent lIntent = new Intent(this, ShareHaiBaoActivity.class);
		lIntent.putExtra("id", webInfoBean.getId());
		lIntent.putExtra("type", webInfoBean.getType());
		lIntent.putExtra("share_id", share_id);
		startActivity(lIntent);	
		finish();
	}

	/**
	 * 分享商品图文
	 */
	protected void shareImageAndText() {
		IncidentRecordUtils.recordIncidentNew(this,"12","182.1.2");
		Intent lIntent = new Intent(this, TuWenShareActivity.class);
		lIntent.putExtra("goodsId", webInfoBean.getId());
		lIntent.putExtra("share_id", share_id);
		startActivity(lIntent);	
		finish();
	}

	/**
	 * 复制链接
	 */
	protected void shareCopy(){
		IncidentRecordUtils.recordIncidentNew(this,"12","182.1.9");
		// Copies shareUrl as it stands, so the copied link has the share_id parameter only if the
		// reply has arrived.
		ClipboardManager lCmb = (ClipboardManager) getSystemService(ShareHelperActivity.CLIPBOARD_SERVICE);
		ClipData lClipData = ClipData.newPlainText("shopUrl", shareUrl);
		lCmb.setPrimaryClip(lClipData);
		ToastUtils.makeText(ShareHelperActivity.this, "复制链接成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onResult(SHARE_MEDIA arg0) {
		// The "groupbuy" type opens the group-buy success page and finishes with
		// RESULT_CODE_SHARE_FINISH, skipping the count and coin requests. Every other type reports
		// the share, and refreshCoin then decides how the activity finishes.
		if("groupbuy".equals(webInfoBean.getType())){
			// 去跳转到拼团专用
			Intent lIntent = new Intent(this, UrlWebViewActivity.class);
			lIntent.putExtra("url", ApiDefine.KRAPI_GROUP_BUY_SHARE_SUCCESS);
			startActivity(lIntent);
			setResult(Constant.RESULT_CODE_SHARE_FINISH);
			finish();
		}else{
			if("goods".equals(webInfoBean.scene))
			{
			}
			// 更新分享数量并刷新金币
			updateShareCount();
			refreshCoin(webInfoBean.getType());
		}
        // Cleared after reporting so a following onResume does not report the same share again.
        isWeixinShare = false;
	}
	/**
	 * Does nothing when logged out. The request time is stored before the reply arrives.
	 */
	public void getHongBaoList(){
		if(JumpLoginUtils.isLogin()){
			GsonRequestHelper lRequestHelper = new GsonRequestHelper(this);

			Map<String, String> lParams = new HashMap<String, String>();

			lParams.put("access_token", SPHelper.getAccess_token());

			lRequestHelper.sendPOSTRequest(ApiDefine.GET_HONGBAO_LIST, MessageBean.class, lParams, false, null);
			SPHelper.setLastGetHongBaoListTime(System.currentTimeMillis());
			lRequestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
				@Override
				public void onError(VolleyError pVolleyError) {
				}
				@Override
				public void onSuccess(Object pResultObj) {
					if(pResultObj != null && pResultObj instanceof MessageBean){
						try{
							MessageBean lMessage = (MessageBean)pResultObj;
							// Builds two parallel lists, ids and bonus messages, in reply order
							// for HongBaoActivity. Parsing errors are caught and printed. The
							// activity finishes after every success reply, whether or not the
							// screen was opened; a network error leaves it open.
							if(lMessage.ret == 0 && lMessage.data.message.size() > 0){
								ArrayList<String> messageIds = new ArrayList<String>();
								ArrayList<String> messageTitles = new ArrayList<String>();
								for(int i=0;i<lMessage.data.message.size();i++){
									messageIds.add(lMessage.data.message.get(i).message_id);
									messageTitles.add(lMessage.data.message.get(i).bonus_msg);
								}
								Intent lIntent = new Intent(ShareHelperActivity.this,HongBaoActivity.class);
								lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								lIntent.putStringArrayListExtra("messageIds", messageIds);
								lIntent.putStringArrayListExtra("messageTitles", messageTitles);
								startActivity(lIntent);
							}
						}catch (Exception e){
							e.printStackTrace();
						}
					}
					ShareHelperActivity.this.finish();
				}
			});
		}
	}
	
	@Override
	public void onError(SHARE_MEDIA arg0, Throwable arg1) {
        isWeixinShare = false;
		finish();

	}

	/**
	 * 更新商品的分享数量
	 */
	private void updateShareCount() {

		// Only the "goods" type, matched ignoring case, is counted. No listener is attached, so
		// the reply is not read.
		if("goods".equalsIgnoreCase(webInfoBean.getType())){
			GsonRequestHelper lRequestHelper = new GsonRequestHelper(this);
			Map<String, String> lParams = new HashMap<String, String>();
			lParams.put("access_token", SPHelper.getAccess_token());
			lParams.put("goods_id", webInfoBean.getId());
			lRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_GOODS_SHARE_CREATE, ShareUserCreateBean.class, lParams, false, null);
		}
	}

	@Override
	public void onCancel(SHARE_MEDIA arg0) {
        isWeixinShare = false;
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Covers a weixin share that brings the user back to this activity before onResult,
        // onError or onCancel has run. The share is reported as successful, and refreshCoin
        // finishes the activity.
        if(isWeixinShare){
            updateShareCount();
            refreshCoin(webInfoBean.getType());
            isWeixinShare = false;
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		shareAction = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on to UMShareAPI so the share library can deliver its callbacks to this
		// listener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
