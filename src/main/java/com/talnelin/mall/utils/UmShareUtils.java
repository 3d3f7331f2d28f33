/*
 * Starts ShareControlActivity with the share data carried as intent extras; share is the one
 * method in this class that does that work. The context is held in a WeakReference, so this helper
 * does not by itself keep an activity alive, and share must run while that context is still
 * reachable. The class also stores an OnShareListener and two boolean flags that callers set and
 * read back through accessors.
 */
package com.talnelin.mall.utils;

import android.content.Context;
import android.content.Intent;

import com.talnelin.mall.ShareControlActivity;

import java.lang.ref.WeakReference;

public class UmShareUtils {

	private WeakReference<Context> context;
	private boolean shareBoardShow;
	private OnCustomListener onCustomListener;
	private OnShareListener onShareListener;
	private boolean weixinShare;
    private String shareUrl;
    private String friendUrl;

	public UmShareUtils(Context context) {
		// The context is wrapped weakly, and the init call below gets the referent while the
		// constructor's argument still holds it strongly.
		this.context = new WeakReference<Context>(context);
		init(this.context.get());
	}

	//初始化设置
	public void init(Context context){   
		
	}
	
	//设置扩展处理
	public void addShareImage(OnCustomListener listener){
		
	}
	
	//分享入口
	public void share(String url,String title, String content, String imgUrl,boolean hasGoodsReq,String goodsIcon,String goodsId,boolean hasHaiBao){
		// context.get() returns null once the context has been garbage-collected. No
		// FLAG_ACTIVITY_NEW_TASK is added here, so the context is expected to be an Activity.
		Intent intent = new Intent(context.get(), ShareControlActivity.class);
		intent.putExtra("hasTuWen", hasGoodsReq);
		intent.putExtra("hasHaiBao", hasHaiBao);
		intent.putExtra("shareUrl", url);
		intent.putExtra("shareTitle", title);
		intent.putExtra("shareContent", content);
		intent.putExtra("imgUrl", imgUrl);
		// goodsIcon and goodsId are added only when hasGoodsReq is true, the same value sent under
		// the hasTuWen key, so a reader finds them absent otherwise.
		if(hasGoodsReq){
			intent.putExtra("goodsIcon", goodsIcon);
			intent.putExtra("goodsId", goodsId);
		}
		context.get().startActivity(intent);
		

	}
	
	//分享
	public void setShareSetting(String url,String title, String content, String imgUrl){

	}
	
	public void shareCircle(String url,String title, String content, String imgUrl){

	}

	public void shareWeixin(String url,String title, String content, String imgUrl){

    }

	public void shareQQ(String url,String title, String content, String imgUrl){

	}

	public void shareQzone(String url,String title, String content, String imgUrl){

	}
	
	public void shareTencentWb(String url,String title, String content, String imgUrl){

	}
	
	public void shareSina(String url,String title, String content, String imgUrl){

	}
	
	public OnShareListener getOnShareListener() {
		return onShareListener;
	}

	public void setOnShareListener(OnShareListener onShareListener) {
		this.onShareListener = onShareListener;
	}

	public void destroyShare(){
	}

	public boolean isShareBoardShow() {
		return shareBoardShow;
	}

	public void setShareBoardShow(boolean shareBoardShow) {
		this.shareBoardShow = shareBoardShow;
	}

	public boolean isWeixinShare() {
		return weixinShare;
	}

	public void setWeixinShare(boolean weixinShare) {
		this.weixinShare = weixinShare;
	}
	//接口定义
	public interface OnCustomListener{
		public void customClick(int position);
	}
	
	/**
	 * Stored by setOnShareListener and returned unchanged by getOnShareListener; it stays null
	 * until set.
	 */
	public interface OnShareListener{
		public void onStartShare();
	}
	
}
