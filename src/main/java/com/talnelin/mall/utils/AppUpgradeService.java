/*
 * Handles an upgrade request that carries a download URL and a version name. If a matching APK is
 * already in the external kunrou/download folder and passes checkApkFile, it goes straight to the
 * package installer and the service stops. Otherwise the service shows a progress notification and
 * starts AppUpgradeThread, which looks for the file again, launches the installer if the file is
 * valid, and then stops the service. mHandler runs on the main thread and turns message codes into
 * toasts, progress updates, notification changes and installs, using the shared destFile and
 * notification fields. checkApkFile accepts an archive only when its package name and signature
 * set match those of the installed app.
 */
package com.talnelin.mall.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.talnelin.mall.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;

public class AppUpgradeService extends Service {

	public static final int APP_VERSION_LATEST = 0;
	public static final int APP_VERSION_OLDER = 1;

	private static final int DOWNLOAD_SUCCESS = 0;
	private static final int DOWNLOADING = 1;
	private static final int DOWNLOAD_COMPLETE = 2;
	private static final int DOWNLOAD_FAIL = -1;
	/**
	 * One fixed id, so cancel, notify and every progress update all act on the same status-bar
	 * entry.
	 */
	public static final int mNotificationId = 100;
	private String mDownloadUrl = null;
	private String fileName = "";

	private NotificationManager mNotificationManager = null;
	private Notification mNotification = null;
	private PendingIntent mPendingIntent = null;
	private File destDir = null;
	private File destFile = null;

	private int downloadState = DOWNLOADING;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart delivers a null intent, which carries nothing to act on.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		mDownloadUrl = intent.getStringExtra("downloadUrl");
		String versionName = intent.getStringExtra("versionName");
		// For example, versionName "2.3" gives "1212.3.apk".
		fileName = "121" + versionName + ".apk";

		// 存在则不再重复下载
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The folder is <external storage>/kunrou/download; AppUpgradeThread builds the same
			// path.
			destDir = new File(Environment.getExternalStorageDirectory()
					.getPath()
					+ "/" + "kunrou" + "/" + "download");
			if (destDir.exists()) {
				// URLEncoder leaves letters, digits and '.' unchanged, so a name like "1212.3.apk"
				// stays the same on disk.
				File destFile = new File(destDir.getPath() + "/"
						+ URLEncoder.encode(fileName));
				if (destFile.exists() && destFile.isFile()
						&& checkApkFile(destFile.getPath())) {
					// A valid APK is already on disk, so it is installed at once and no
					// notification or thread is created.
					install(destFile);
					stopSelf();
					return super.onStartCommand(intent, flags, startId);
				}

			}
		} else {
			// Without mounted external storage, nothing is shown or installed, and the service is
			// not stopped on this path.
			return super.onStartCommand(intent, flags, startId);
		}

		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this);
		mNotification = builder.build();
		// The custom layout replaces the builder's default content so that the progress bar and
		// text can be updated directly.
		mNotification.contentView = new RemoteViews(getApplication()
				.getPackageName(), R.layout.app_upgrade_notification);
		Intent completingIntent = new Intent();
		completingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		completingIntent.setClass(getApplication().getApplicationContext(),
				AppUpgradeService.class); // 指定意图要启动的类
		// FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same request code take this
		// intent's extras.
		mPendingIntent = PendingIntent.getActivity(this, R.string.app_name,
				completingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.icon = R.drawable.ic_launcher;
		mNotification.tickerText = "开始下载";
		mNotification.contentIntent = mPendingIntent;
		// The bar's maximum is 100, so progress values are percentages; it starts at 0 with the
		// text "0%".
		mNotification.contentView.setProgressBar(R.id.app_upgrade_progressbar,
				100, 0, false);
		mNotification.contentView.setTextViewText(
				R.id.app_upgrade_progresstext, "0%");
		// Cancelling before notify removes any earlier entry with id 100, so the new one starts
		// fresh.
		mNotificationManager.cancel(mNotificationId);
		mNotificationManager.notify(mNotificationId, mNotification);
		downloadState = DOWNLOADING;
		AppUpgradeThread appUpgradeThread = new AppUpgradeThread();
		appUpgradeThread.start();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the service, the
	 * main thread, so toasts and notification updates run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DOWNLOAD_SUCCESS: // 安装
					Toast.makeText(getApplicationContext(),
							R.string.app_upgrade_download_sucess,
							Toast.LENGTH_LONG).show();
					install(destFile);
					break;
				// arg1 is the percentage; for example, arg1 = 45 sets the bar to 45 of 100 and the
				// text to "45%".
				case DOWNLOADING: // 更新进度条
					mNotification.contentView.setProgressBar(
							R.id.app_upgrade_progressbar, 100, msg.arg1, false);
					mNotification.contentView
							.setTextViewText(R.id.app_upgrade_progresstext,
									msg.arg1 + "%");
					mNotificationManager.notify(mNotificationId, mNotification);
					break;
				case DOWNLOAD_FAIL: // 下载失败
					Toast.makeText(getApplicationContext(),
							R.string.app_upgrade_download_fail,
							Toast.LENGTH_LONG).show();

					mNotificationManager.cancel(mNotificationId);

					break;
				// Hides the progress block and sounds once. If the file passes the check, install
				// is queued as a separate DOWNLOAD_SUCCESS message rather than called directly.
				case DOWNLOAD_COMPLETE:
					mNotification.contentView.setViewVisibility(
							R.id.app_upgrade_progressblock, View.GONE);
					mNotification.defaults = Notification.DEFAULT_SOUND;
					mNotification.contentIntent = mPendingIntent;
					mNotification.contentView.setTextViewText(
							R.id.app_upgrade_progresstext, "下载完成。");

					// 通告用户下载完成，更新状态栏消息通知
					mNotificationManager.notify(mNotificationId, mNotification);
					if (destFile.exists() && destFile.isFile()
							&& checkApkFile(destFile.getPath())) {
						Message msg2 = mHandler.obtainMessage();
						msg2.what = DOWNLOAD_SUCCESS;
						downloadState = DOWNLOAD_SUCCESS;
						mHandler.sendMessage(msg2);
					}
					// Reached whether or not the file passed the check, so the status-bar entry is
					// always removed at the end of this branch.
					mNotificationManager.cancel(mNotificationId);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * getPackageArchiveInfo returns null for a file that is not a readable APK. Any exception,
	 * including NameNotFoundException for the current package, yields false.
	 */
	public boolean checkApkFile(String apkFilePath) {
		boolean result = false;
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pInfo = pm.getPackageArchiveInfo(
					apkFilePath,
					PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
			if (pInfo == null) {
				result = false;
			} else {
				PackageInfo current = pm.getPackageInfo(getPackageName(),
						PackageManager.GET_SIGNATURES);
				result = getPackageName().equals(pInfo.packageName)
						&& hasSameSignatures(pInfo.signatures, current.signatures);
			}

		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Compares the signatures as sets, so order and duplicates don't count: {A,B} vs {B,A} is
	 * true, {A} vs {A,B} is false. A null or empty array on either side gives false.
	 */
	private static boolean hasSameSignatures(Signature[] a, Signature[] b) {
		if (a == null || b == null || a.length == 0 || b.length == 0) {
			return false;
		}
		return new HashSet<Signature>(Arrays.asList(a))
				.equals(new HashSet<Signature>(Arrays.asList(b)));
	}

	/**
	 * ACTION_VIEW with the APK MIME type opens the package installer; NEW_TASK is needed because
	 * the caller is a Service.
	 */
	public void install(File apkFile) {
		Uri uri = Uri.fromFile(apkFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	class AppUpgradeThread extends Thread {
		@Override
		public void run() {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// onStartCommand normally sets destDir already; it is rebuilt here only if it is
				// still null.
				if (destDir == null) {
					destDir = new File(Environment.getExternalStorageDirectory()
							.getPath()
							+ "/" + "kunrou" + "/" + "download");
				}
				// mkdirs creates any missing folders. If the folder neither exists nor can be
				// created, the thread goes straight to stopSelf.
				if (destDir.exists() || destDir.mkdirs()) {
					// Sets the field, not a local, so the handler's DOWNLOAD_COMPLETE and
					// DOWNLOAD_SUCCESS branches read this same file.
					destFile = new File(destDir.getPath() + "/"
							+ URLEncoder.encode(fileName));
					if (destFile.exists() && destFile.isFile()
							&& checkApkFile(destFile.getPath())) {
						install(destFile);
					}
				}
			}
			// 更新完毕，Service任务结束
			AppUpgradeService.this.stopSelf();
		}
	}
}
