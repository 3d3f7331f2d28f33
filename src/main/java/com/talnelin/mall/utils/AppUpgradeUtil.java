/*
 * Checks the server for a newer app version and guides the user through upgrading. checkUpgrade
 * fetches version info on an IO thread and handles it on the main thread. dealUpgrade compares the
 * server and installed version codes, then either shows NewVersionDialog or reports that the app
 * is up to date. Choosing update opens a DownloadDialog aimed at the kunrou/download folder, and
 * cancelling a required update exits the process. The shared instance keeps the last context as a
 * weak reference, and the optional OnDownloadListener is cancelled and cleared on failure, on "no
 * update", and on user cancel.
 */
package com.talnelin.mall.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;

import com.talnelin.mall.MallApp;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.AppUpgradeBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.retrofit.RetrofitInit;
import com.talnelin.mall.widget.DownloadDialog;
import com.talnelin.mall.widget.NewVersionDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppUpgradeUtil {

	/**
	 * Replaced on every getInstance call and set to null when the user cancels. Since later steps
	 * call mContext.get(), getInstance must be called with a live context before each
	 * checkUpgrade.
	 */
	private static WeakReference<Context> mContext;

	/**
	 * One eagerly created instance is shared by every caller; only the context changes between
	 * calls.
	 */
	private static AppUpgradeUtil instance = new AppUpgradeUtil();

	public static AppUpgradeUtil getInstance(Context context) {
		mContext = new WeakReference<Context>(context);
		return instance;
	}

	private OnDownloadListener downloadListener;

	public void checkUpgrade(final boolean isAutoCheck) {
		String url = ApiDefine.API_URL_BASE + "/v2/getVersionInfo";
		// For example, this yields ".../v2/getVersionInfo?app=android&device_id=<IMEI>".
		url = url + "?app=android&device_id=" + Utils.getMobileIMEI(MallApp.getInstance());
		RetrofitInit.getApi().update(url)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<AppUpgradeBean>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						if (downloadListener != null) {
							downloadListener.cancel();
							downloadListener = null;
						}
					}

					@Override
					public void onNext(AppUpgradeBean appUpgradeBean) {
						// A null result is ignored, and no dialog or toast is shown.
						if (appUpgradeBean != null) {
							dealUpgrade(appUpgradeBean, isAutoCheck);
						}
					}
				});
	}

	private void dealUpgrade(AppUpgradeBean appUpgradeBean, boolean isAutoCheck) {

		try {
			// Only NameNotFoundException is caught here.
			int versionCodeService = Integer.parseInt(appUpgradeBean.getVersionCode());

			PackageInfo pi = mContext.get().getPackageManager().getPackageInfo(mContext.get().getPackageName(), 0);
			int versionCodeLocal = pi.versionCode;
			// Example: local 10, server 12, validFrom 11 gives 11 > 10, so the update is required.
			// With validFrom 10 it is optional.
			if (versionCodeLocal < versionCodeService) {
				if (appUpgradeBean.getValidFrom() > versionCodeLocal) {
					showUpdateDialog(appUpgradeBean, true);
				} else {
					showUpdateDialog(appUpgradeBean, false);
				}
			} else {
				if (downloadListener != null) {
					downloadListener.cancel();
					downloadListener = null;
				}
				// Only a manual check shows the "already latest" toast; automatic checks stay
				// silent.
				if (!isAutoCheck)
					ToastUtils.makeText(mContext.get(), "当前已是最新版本").show();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void showUpdateDialog(final AppUpgradeBean appUpgradeBean, final boolean isMustUpdate) {
		String upgradeContent = getUpgradeContent(appUpgradeBean.getChangeLog());
		final NewVersionDialog newVersionDialog = new NewVersionDialog(mContext.get(), R.style.CustomDialog2, upgradeContent, appUpgradeBean.getVersionName(),isMustUpdate);
		newVersionDialog.show();
		newVersionDialog.setNewVersionListener(new NewVersionDialog.OnNewVersionListener() {
			@Override
			public void cancelUpdate() {

				// Clears the context reference, so getInstance must be called again before the
				// next check.
				mContext = null;
				if (downloadListener != null) {
					downloadListener.cancel();
					downloadListener = null;
				}
				newVersionDialog.cancel();
				if (isMustUpdate) {
					// Declining a required update ends the process.
					System.exit(0);
				}
			}

			@Override
			public void update() {
				String downloadUrl;
				downloadUrl = appUpgradeBean.getUrl();
				// The file name is built from getVersionCode(); for example, code "12" gives
				// "12112.apk".
				String versionName = appUpgradeBean.getVersionCode();
				File destDir = null;
				destDir = new File(Environment.getExternalStorageDirectory()
						.getPath()
						+ "/" + "kunrou" + "/" + "download");
				String fileName = "121" + versionName + ".apk";

				// The dialog receives the URL, file name and folder path, and it handles the
				// download itself.
				DownloadDialog downloadDialog = new DownloadDialog(mContext.get(), R.style.CustomDialog, downloadUrl, fileName, destDir.getPath());
				downloadDialog.setCancelUpdateListener(new DownloadDialog.OnCancelUpdateListener() {

					@Override
					public void cancelUpdate() {
						if (downloadListener != null) {
							downloadListener.cancel();
							downloadListener = null;
						}
						if (isMustUpdate) {
							System.exit(0);
						}
					}
				});
				downloadDialog.show();
				// The version dialog is closed only after the download dialog has been shown.
				newVersionDialog.cancel();
			}
		});
	}

	/**
	 * Returns null for a null list and "" for an empty one. Otherwise each entry ends with a
	 * newline, so ["Fix A","Add B"] gives "Fix A\nAdd B\n".
	 */
	private String getUpgradeContent(List<String> changeLogList) {
		if (changeLogList == null)
			return null;
		StringBuffer content = new StringBuffer();
		for (String changeLog : changeLogList) {
			content.append(changeLog + "\n");
		}
		return content.toString();
	}

	public OnDownloadListener getDownloadListener() {
		return downloadListener;
	}

	public void setDownloadListener(OnDownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	public interface OnDownloadListener {
		void cancel();
	}


	/**
	 * Set comparison, so order and duplicates don't count. A null or empty array on either side
	 * gives false.
	 */
	private static boolean hasSameSignatures(Signature[] a, Signature[] b) {
		if (a == null || b == null || a.length == 0 || b.length == 0) {
			return false;
		}
		return new HashSet<Signature>(Arrays.asList(a))
				.equals(new HashSet<Signature>(Arrays.asList(b)));
	}

	public void install(File apkFile) {
		Uri uri = Uri.fromFile(apkFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
		MallApp.getInstance().startActivity(intent);
	}

	/**
	 * Uses MallApp rather than mContext, so it still works after a cancel has cleared mContext.
	 * The result is true only when the archive's package name and signature set match the
	 * installed app.
	 */
	public boolean checkApkFile(String apkFilePath) {
		boolean result = false;
		try {
			PackageManager pm = MallApp.getInstance().getPackageManager();
			String packageName = MallApp.getInstance().getPackageName();
			PackageInfo pInfo = pm.getPackageArchiveInfo(
					apkFilePath,
					PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
			if (pInfo == null) {
				result = false;
			} else {
				PackageInfo current = pm.getPackageInfo(packageName,
						PackageManager.GET_SIGNATURES);
				result = packageName.equals(pInfo.packageName)
						&& hasSameSignatures(pInfo.signatures, current.signatures);
			}

		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

}
