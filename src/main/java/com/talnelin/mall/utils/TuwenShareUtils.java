/*
 * Shares a goods item's text and pictures to an outside app chosen by a share-type code. share()
 * copies the text to the clipboard, starts a first download of every picture, and shows a dialog.
 * When the user clicks in that dialog, the share is reported to the server and every picture is
 * loaded again through ImageLoader and saved to the gallery. Each finished load bumps imageCount
 * under a lock. When the count reaches pictureList's size, the saved files are gathered into
 * imageFiles and handed to shareClick, which picks a target by type. imageCount and imageFiles are
 * instance state that downloadImages resets at the start of each round.
 */
package com.talnelin.mall.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.ShareUserCreateBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.widget.TuWenShareDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuwenShareUtils {
	/**
	 * Share-type codes passed from share() through to shareClick(); a value outside 0 to 4 makes
	 * shareClick do nothing.
	 */
	public final static int Winxin = 0;
	public final static int Circle = 1;
	public final static int QQ = 2;
	public final static int QQ_KONGJIAN = 3;
	public final static int Sina = 4;
	/**
	 * Activity class named in the explicit ComponentName built by shareToCircle.
	 */
	public static final String WX_SHARE_TO_TIME_LINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
	public static final String SHARE_TO_QQ = "com.tencent.mobileqq.activity.SplashActivity";
	Activity activity;
	String shareContent;
	String copyId;
	String goods_id;
	String rawShareContent;  //后台分享时需要提交的内容
	List<String> pictureList;
	/**
	 * Only gates upLoadShare; the constructor always overwrites this default.
	 */
	boolean isUploadShareData = true;
	/**
	 * Number of image callbacks finished in the current download round; compared against
	 * pictureList.size() in changeDownloadState.
	 */
	private int imageCount = 0;
	private ArrayList<File> imageFiles = new ArrayList<File>();
	
	/**
	 * pictureList must be non-null, because share() and the download methods iterate it without a
	 * check.
	 */
	public TuwenShareUtils(Activity activity, String goods_id, String shareContent, List<String> pictureList, String rawShareContent, String copyId,
			boolean isUploadShareData) {
		this.activity = activity;
		this.shareContent = shareContent;
		this.copyId = copyId;
		this.goods_id = goods_id;
		this.isUploadShareData = isUploadShareData;
		this.rawShareContent = rawShareContent;
		this.pictureList = pictureList;
	}
	
	/**
	 * Posts the share record only when isUploadShareData is set; no listener is passed, so no
	 * result is read here.
	 */
	private void upLoadShare(String content, List<String> imgUrls) {
		if (isUploadShareData) {
			GsonRequestHelper helper = new GsonRequestHelper(activity);
			Gson gson = new Gson();
			Map<String, String> params = new HashMap<String, String>();
			params.put("goods_id", goods_id);
			params.put("content", content);
			// The URL list goes out as one JSON array string, for example ["u1","u2"] for two
			// pictures.
			params.put("images", gson.toJson(imgUrls));
			params.put("access_token", SPHelper.getAccess_token());
			helper.sendPOSTRequest(ApiDefine.SET_SHARE_LIST, Object.class, params, false, null);
		}
	}
	
	/**
	 * Skipped when copyId is null or empty. Otherwise it builds a GET query, for example copyId
	 * "12" gives SET_SHARE_LIST + "?copy_id=12&access_token=<token>".
	 */
	public void addShareCount() {
		if(!TextUtils.isEmpty(copyId)){
			GsonRequestHelper helper = new GsonRequestHelper(activity);
			StringBuffer stringBuffer = new StringBuffer(ApiDefine.SET_SHARE_LIST);
			stringBuffer.append("?copy_id=" + copyId);
			stringBuffer.append("&access_token=" + SPHelper.getAccess_token());
			helper.sendGETRequest(stringBuffer.toString(), Object.class, false, null);
		}
	}

	public void share(final int shareType) {
		// First pass saves each picture to the gallery as soon as it loads. Nothing waits for
		// these loads; they only make later file checks more likely to hit.
		for (String imgUrl : pictureList) {
			downloadImg(imgUrl);
		}
		// 获取系统剪贴板
				ClipboardManager cmb = (ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
		// 创建一个剪贴对象
				ClipData testDt = ClipData.newPlainText("content", shareContent);
		// 把剪贴对象添加到剪贴板
				cmb.setPrimaryClip(testDt);
				
		// With an empty list only a toast appears: no dialog, no upload, no download round.
		if (pictureList.size() > 0) {
			TuWenShareDialog dialog = new TuWenShareDialog(activity,
					R.style.CustomDialog, shareType);
			dialog.setOnShareClickListener(new TuWenShareDialog.OnShareClickListener() {
				@Override
				public void onShareClick() {
					// The three server calls are sent before the downloads start and none waits
					// for another, so they are reported even if the images later fail.
					upLoadShare(rawShareContent, pictureList);
					updateShareUser();
					addShareCount();
					downloadImages(shareType);
				}
			});
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} else {
			ToastUtils.makeText(activity, "请选择分享图片")
					.show();
		}
	}
	
	
	

	private void downloadImages(final int shareType) {
		ToastUtils.makeText(activity, "正在加载数据，请稍候！")
		.show();
		// Reset before any load is issued, because getShareImage may call changeDownloadState at
		// once for a file already saved.
		imageCount = 0;
		imageFiles.clear();
		for (String imgUrl : pictureList) {
			getShareImage(imgUrl, shareType);
		}
	}
	
	/**
	 * 切换下载状态
	 * @param shareType
	 */
	private void changeDownloadState(int shareType) {
		// Callbacks from the image loader and direct calls from getShareImage both come here, so
		// the counter and file list are guarded by this instance's lock.
		synchronized (this) {
			imageCount++;
			// Fires once every URL has reported, whatever the outcome. Example: with 3 URLs where
			// 2 saved and 1 failed, the count reaches 3, and 2 files are found and shared.
			if (imageCount >= pictureList.size()) {
				for (int i = 0; i < pictureList.size(); i++) {
					String fileName = ImageSaveUtil.getFileName(pictureList.get(i));
					if (ImageSaveUtil.isFileExists(fileName)) {
						//已保存的图片加入分享文件列表
						String pathName = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + fileName + ".jpg";
						File file = new File(pathName);
						imageFiles.add(file);
					}
				}
				System.out.println("file size:" + imageFiles.size());
				// If no picture was saved, a retry toast is shown instead of opening any app.
				if (imageFiles.size() > 0) {
					shareClick(imageFiles, shareType);
				} else {
					ToastUtils.makeText(activity, "图片加载失败，请重试。")
							.show();
				}
			}
		}
	}

	/**
	 * 通过包名判断是否已经安装
	 * 
	 * @param pkgName
	 *            :包名
	 * @return true已经安装；否则返回false
	 */
	private boolean isPkgInstalled(String pkgName) {
		// A NameNotFoundException leaves packageInfo null, which is returned as false.
		PackageInfo packageInfo = null;
		try {
			packageInfo = activity.getPackageManager().getPackageInfo(
					pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Only the Circle path receives the files. The other paths just open the target app, where the
	 * user can paste the text share() put on the clipboard.
	 */
	public void shareClick(ArrayList<File> files, int shareType) {
		if (shareType == Circle) {
			shareToCircle(files);
		} else if (shareType == Winxin) {
			shareToWinxin();
		}
		else if (shareType == QQ) {
			shareToQQ();
		}else if (shareType == QQ_KONGJIAN) {
			shareToQQ();
		}else if (shareType == Sina) {
			shareToSina();
		}
	}
	
	private void shareToSina() {
		ToastUtils.makeText(activity, "进入新浪微博").show();
		if (!isPkgInstalled("com.sina.weibo")) {
			ToastUtils.makeText(activity, "您还未安装新浪微博").show();
		} else {
			PackageManager packageManager = activity.getPackageManager();
			Intent intent = packageManager.getLaunchIntentForPackage("com.sina.weibo");
			activity.startActivity(intent);
			activity.startActivity(intent);
		}
	}
	
	private void shareToWinxin(){
		ToastUtils.makeText(activity, "进入微信").show();
		if (!isPkgInstalled("com.tencent.mm")) {
			ToastUtils.makeText(activity, "您还未安装微信").show();
		} else {
			PackageManager packageManager = activity.getPackageManager();
			Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
			activity.startActivity(intent);
			activity.startActivity(intent);
		}
	}
	
	private void shareToQQ() {
		ToastUtils.makeText(activity, "进入QQ").show();
		if (!isPkgInstalled("com.tencent.mobileqq")) {
			ToastUtils.makeText(activity, "您还未安装QQ").show();
		}else {
		    Intent it=activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");  
		    activity.startActivity(it);
		}
	}
	
	
	/**
	 * 分享到微信朋友圈
	 * 
	 * @param mediaFilePaths
	 */
	private void shareToCircle(ArrayList<File> mediaFilePaths) {
		ToastUtils.makeText(activity, "进入微信").show();
		if (!isPkgInstalled("com.tencent.mm")) {
			ToastUtils.makeText(activity, "您还未安装微信").show();
		} else {
			Intent shareIntent = new Intent();
			ComponentName comp = new ComponentName( 
			"com.tencent.mm",WX_SHARE_TO_TIME_LINE_UI);
			shareIntent.setComponent(comp);
			shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
			shareIntent.setType("image/*");
			shareIntent.putExtra("Kdescription", shareContent);
			ArrayList<Uri> imageUris = new ArrayList<Uri>();
			for(File f : mediaFilePaths){
				imageUris.add(Uri.fromFile(f));
			}
			shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
			activity.startActivity(shareIntent);
		}
	}

	/**
	 * Every outcome except the start callback calls changeDownloadState, so each URL counts once
	 * toward imageCount. This holds whether the file already exists, the load fails, it completes,
	 * or it is cancelled.
	 */
	private File getShareImage(final String url, final int shareType) {
		final String fileName = ImageSaveUtil.getFileName(url);
		File file = null;
		if (ImageSaveUtil.isFileExists(fileName)) {
			changeDownloadState(shareType);
		} else {
			ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					changeDownloadState(shareType);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// The picture is saved before the count is bumped, so that the final existence
					// check in changeDownloadState can find it.
					ImageSaveUtil.saveImageToGallery(activity, loadedImage, fileName);
					changeDownloadState(shareType);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					changeDownloadState(shareType);
				}
			});
		}
		return file;
	}

	/**
	 * 分享后更新用戶积分
	 */
	private void updateShareUser() {
		// Posts the token and goods_id; the response is parsed into ShareUserCreateBean.
		GsonRequestHelper helper = new GsonRequestHelper(activity);
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", SPHelper.getAccess_token());
		params.put("goods_id", goods_id);
		helper.sendPOSTRequest(ApiDefine.KRAPI_GOODS_SHARE_CREATE,
				ShareUserCreateBean.class, params, false, null);
	}

	/**
	 * 保存图片到SD卡
	 * @param imgUrl
	 */
	private void downloadImg(String imgUrl) {
		// Disk caching lets the later reload in getShareImage reuse this download. RGB_565 uses 2
		// bytes per pixel instead of 4.
		DisplayImageOptions loadingOptions = new DisplayImageOptions.Builder()
		.cacheOnDisk(true).
		bitmapConfig(Bitmap.Config.RGB_565).
		build();
		ImageLoader.getInstance().loadImage(imgUrl, null, loadingOptions, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			// Failures in this first pass are ignored; the dialog-driven round loads each picture
			// again and counts failures there.
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				String fileName = ImageSaveUtil.getFileName(imageUri);
					ImageSaveUtil.saveImageToGallery(activity, loadedImage, fileName);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}
}
