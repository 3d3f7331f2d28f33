/*
 * Non-cancelable progress dialog that downloads a file through DownloadUtil once it is created and
 * shows the progress as a percentage. DownloadUtil reports back through the listener methods.
 * downloadStart sets the maximum, downloadProgress updates the bar and the text, and downloadEnd
 * or downloadFailed end the dialog. On completion the file is installed only if it is an APK with
 * this app's package name and the same signatures, and then the process exits. A cancel or a
 * failure calls DownloadUtil.delete and notifies the optional cancel listener.
 */
package com.talnelin.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talnelin.mall.MallApp;
import com.talnelin.mall.R;
import com.talnelin.mall.utils.DownloadUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;

public class DownloadDialog extends Dialog implements View.OnClickListener, DownloadUtil.OnDownloadListener {
    private String downloadUrl;

    /**
     * Total size reported by downloadStart. It is the divisor for the percentage, so progress must
     * not be reported before it holds a non-zero value.
     */
    private int max;

    private Button downloadCancel;
    private ProgressBar progressBar;
    private TextView progress;

    private String fileName;
    private String destDirPath;
    private DownloadUtil downloadUtil;
    private OnCancelUpdateListener cancelUpdateListener;

    public DownloadDialog(Context context) {
        super(context);
    }

    public DownloadDialog(Context context, int theme, String downloadUrl, String name, String destDirPath) {
        super(context, theme);
        this.downloadUrl = downloadUrl;
        this.fileName = name;
        this.destDirPath = destDirPath;
        // The download is prepared here but started only in onCreate, once the progress views
        // exist that the listener callbacks update.
        downloadUtil = new DownloadUtil(2, destDirPath, name, downloadUrl,context);
        downloadUtil.setOnDownloadListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download);
        // Back presses and outside touches cannot close the dialog, so the cancel button is the
        // user's way out during the download.
        setCancelable(false);
        progressBar = (ProgressBar)findViewById(R.id.download_progress_bar);
        progress = (TextView)findViewById(R.id.download_progress);
        downloadCancel = (Button)findViewById(R.id.download_cancel);
        downloadCancel.setOnClickListener(this);
        downloadUtil.start();

    }

    public void setMax(int max) {
        this.max = max;
        progressBar.setMax(max);
    }

    public void setProgressInfo(int progressCount) {
        progressBar.setProgress(progressCount);
        // Multiplying as long avoids int overflow for large files. For example, 30,000,000 of
        // 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50%, and the division truncates.
        progress.setText(progressCount * 100L / max + "%");
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.download_cancel) {
            downloadUtil.delete();
            if(cancelUpdateListener != null)
                cancelUpdateListener.cancelUpdate();
            cancel();
        }
    }

    @Override
    public void downloadStart(int fileSize) {
        setMax(fileSize);
    }

    @Override
    public void downloadProgress(int downloadedSize) {
        setProgressInfo(downloadedSize);
    }

    @Override
    public void downloadEnd() {
        // The file is looked up under the URL-encoded form of the name; for example, a space
        // becomes '+'.
        File destFile = new File(destDirPath + "/" + URLEncoder.encode(fileName));
        if(destFile.exists() && destFile.isFile() && checkApkFile(destFile.getPath()))
            install(destFile);
        // Cancelling and then exiting ends the whole process when the download is done, whether or
        // not an install was started.
        cancel();
        System.exit(0);
    }

    @Override
    public void downloadFailed() {
        // A failed download ends as a cancel does, with the failure shown.
        Toast.makeText(getContext(), R.string.str_network_fail, Toast.LENGTH_SHORT).show();
        onClick(downloadCancel);
    }

    public void install(File apkFile) {
        Uri uri = Uri.fromFile(apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from the application object, not from
        // an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        MallApp.getInstance().startActivity(intent);
    }

    public boolean checkApkFile(String apkFilePath) {
        boolean result = false;
        try {
            PackageManager pm = MallApp.getInstance().getPackageManager();
            // Reads the package name and signatures from the archive on disk. A null result means
            // the file could not be parsed as a package.
            PackageInfo pInfo = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            if(pInfo == null) {
                result = false;
            } else {
                String ownPackage = MallApp.getInstance().getPackageName();
                PackageInfo installedInfo = pm.getPackageInfo(ownPackage, PackageManager.GET_SIGNATURES);
                // Accepted only when the archive has this app's package name and the same set of
                // signatures as the installed copy.
                result = ownPackage.equals(pInfo.packageName)
                        && sameSignatures(pInfo.signatures, installedInfo.signatures);
            }
        } catch (Exception e) {
            // Any lookup failure counts as a rejection, so downloadEnd skips the install.
            result = false;
            e.printStackTrace();
        }

        return result;
    }

    private static boolean sameSignatures(Signature[] a, Signature[] b) {
        if (a == null || b == null || a.length == 0 || b.length == 0) {
            return false;
        }
        // Compares the arrays as sets, so order and duplicates are ignored: [A, B] equals [B, A].
        // A null or empty array on either side never matches.
        return new HashSet<>(Arrays.asList(a)).equals(new HashSet<>(Arrays.asList(b)));
    }

    public void setCancelUpdateListener(OnCancelUpdateListener cancelUpdateListener) {
        this.cancelUpdateListener = cancelUpdateListener;
    }

    public interface OnCancelUpdateListener {
        void cancelUpdate();
    }

}
