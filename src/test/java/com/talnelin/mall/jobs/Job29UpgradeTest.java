package com.talnelin.mall.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.widget.DownloadDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.security.Permission;

/**
 * The version check asks a fixed outside host (not called here); its "update" button builds this
 * DownloadDialog (AppUpgradeUtil.showUpdateDialog) with the server's url: it is given a file of the
 * stand-in server. downloadEnd() ends the app with System.exit(0), which a security manager turns
 * into an exception for the test.
 */
@RunWith(RobolectricTestRunner.class)
public class Job29UpgradeTest extends JobSupport {

    @Test
    public void theUpdateDownloadSavesTheFileShowsItsProgressAndEndsTheApp() throws Exception {
        Activity about = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.base() + "/img/goods/1.png";
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/kunrou/download");
        DownloadDialog download = new DownloadDialog(about, R.style.CustomDialog, url, "121300.apk", dir.getPath());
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
        try {
            download.show();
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
            System.setSecurityManager(null);
        }
        assertTrue(exited);
        assertEquals("100%", ((TextView) download.findViewById(R.id.download_progress)).getText().toString());
        assertFalse(download.isShowing());
        long size;
        try (InputStream in = new URL(url).openStream()) {
            size = in.readAllBytes().length;
        }
        assertEquals(size, new File(dir, "121300.apk").length());
    }
}
