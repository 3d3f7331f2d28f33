/*
 * Three Robolectric tests drive the about screen (SystemInfoActivity) against the version record
 * that the server inherited from JobSupport answers from. Each reads that map through
 * server.getStore().version. The first test follows a newer version from the label, through
 * NewVersionDialog and DownloadDialog, to an apk on external storage whose length must match the
 * server's file. The other two tests change one field of the shared map and put the old value back
 * in a finally block, so that tests run later still see the seeded record. Asynchronous steps are
 * awaited with the inherited waitFor polling helper, not fixed sleeps.
 */
package com.talnelin.mall.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talnelin.mall.LoadingActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.SystemInfoActivity;
import com.talnelin.mall.widget.DownloadDialog;
import com.talnelin.mall.widget.NewVersionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.security.Permission;
import java.util.Map;

/**
 * 关于 (SystemInfoActivity) asks the stand-in server for the newest version; 检查更新 shows it in
 * NewVersionDialog and 立即更新 downloads its file in DownloadDialog. downloadEnd() ends the app with
 * System.exit(0), which a security manager turns into an exception for the test.
 */
@RunWith(RobolectricTestRunner.class)
public class Job29UpgradeTest extends JobSupport {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aboutShowsTheNewerVersionWhoseUpdateDownloadsItsFileShowsItsProgressAndEndsTheApp() throws Exception {
        // This is the map the server builds its replies from, so writing to it changes what the
        // app receives on its next version check.
        Map<String, Object> version = server.getStore().version;
        Robolectric.buildActivity(LoadingActivity.class).setup();
        SystemInfoActivity about = Robolectric.buildActivity(SystemInfoActivity.class).setup().get();
        TextView newest = (TextView) about.findViewById(R.id.text_local_service);
        // getText returns a CharSequence, so the label is compared with contentEquals, not equals;
        // the loop waits until the version reply has arrived and been shown.
        waitFor(() -> ("最新版本: " + version.get("versionName")).contentEquals(newest.getText()));
        TextView check = (TextView) about.findViewById(R.id.btn_update);
        assertEquals(View.VISIBLE, check.getVisibility());
        // the button, sized from the screen's width, holds its label whole
        assertTrue(check.getLayout().getHeight() <= check.getHeight() - check.getTotalPaddingTop() - check.getTotalPaddingBottom());

        check.performClick();
        // The dialog opens after the click has been handled, so it is polled for rather than read
        // straight away.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewVersionDialog);
        Dialog news = ShadowDialog.getLatestDialog();
        assertEquals(version.get("versionName"), ((TextView) news.findViewById(R.id.versionView)).getText().toString());
        assertEquals("新增限时抢购提醒\n修复已知问题\n", ((TextView) news.findViewById(R.id.change_log)).getText().toString());

        // Every permission check is allowed except exit, which becomes a SecurityException, so the
        // app's System.exit(0) throws out of the looper idle below instead of stopping the JVM.
        SecurityManager noExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(noExit);
        boolean exited = false;
        DownloadDialog download;
        try {
            news.findViewById(R.id.update).performClick();
            // Taken straight after the click, so it is the download dialog that the update button
            // opened.
            download = (DownloadDialog) ShadowDialog.getLatestDialog();
            // The loop runs until the exit is caught or a 10-second deadline passes. It idles the
            // main looper every 5 ms so that the download's main-thread posts run; exited stays
            // false on timeout, and the assertion below then fails.
            long end = System.currentTimeMillis() + 10000;
            while (!exited && System.currentTimeMillis() < end) {
                try {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(5);
                } catch (SecurityException e) {
                    exited = true;
                }
            }
        } finally {
            // This is in finally so that a timeout or another exception still removes the manager,
            // and later tests can exit normally.
            System.setSecurityManager(null);
        }
        assertTrue(exited);
        assertFalse(news.isShowing());
        // The progress label must have reached 100% before the dialog closed and the app exited.
        assertEquals("100%", ((TextView) download.findViewById(R.id.download_progress)).getText().toString());
        assertFalse(download.isShowing());
        long size;
        // The expected size comes from fetching the same server URL the app downloads from, so it
        // does not depend on how the server builds the file.
        try (InputStream in = new URL(server.base() + version.get("url")).openStream()) {
            size = in.readAllBytes().length;
        }
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/kunrou/download");
        // The saved name is "121", then the versionCode, then ".apk"; for example, a versionCode
        // of 5 would give 1215.apk in kunrou/download.
        assertEquals(size, new File(dir, "121" + version.get("versionCode") + ".apk").length());
    }

    @Test
    public void aboutSaysItIsTheNewestWhenTheServersVersionIsNotNewer() {
        Map<String, Object> version = server.getStore().version;
        // put returns the previous code, which is kept so the finally block can restore it; the
        // test relies on 10002 not counting as newer to the app.
        Object code = version.put("versionCode", "10002");
        try {
            SystemInfoActivity about = Robolectric.buildActivity(SystemInfoActivity.class).setup().get();
            // The toast comes from the automatic check when the screen opens, without pressing any
            // button.
            waitFor(() -> ShadowToast.getLatestToast() != null);
            // The toast uses a custom view, so its text is read from text_content rather than
            // through getTextOfLatestToast.
            assertEquals("当前已是最新版本!", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_content)).getText().toString());
            assertEquals(View.GONE, about.findViewById(R.id.btn_update).getVisibility());
        } finally {
            version.put("versionCode", code);
        }
    }

    @Test
    public void anUpdateWhoseFileCannotBeFetchedClosesTheDownloadAndSaysSo() {
        Map<String, Object> version = server.getStore().version;
        // The url now names a path the server has no file for, so the download fails; the old url
        // is restored in finally.
        Object url = version.put("url", "/nowhere/mall-1.0.3.apk");
        try {
            SystemInfoActivity about = Robolectric.buildActivity(SystemInfoActivity.class).setup().get();
            // The update button only becomes visible once the asynchronous version reply says a
            // newer version exists.
            waitFor(() -> about.findViewById(R.id.btn_update).getVisibility() == View.VISIBLE);
            about.findViewById(R.id.btn_update).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewVersionDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.update).performClick();
            Dialog download = ShadowDialog.getLatestDialog();
            // The failed download must close its dialog without user action.
            waitFor(() -> !download.isShowing());
            assertEquals(about.getString(R.string.str_network_fail), ShadowToast.getTextOfLatestToast());
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/kunrou/download");
            // A failed fetch must leave no apk under the expected name.
            assertFalse(new File(dir, "121" + version.get("versionCode") + ".apk").exists());
        } finally {
            version.put("url", url);
        }
    }
}
