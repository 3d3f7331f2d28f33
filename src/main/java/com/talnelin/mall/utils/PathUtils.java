/*
 * Resolves file paths inside the app's cache directories, using the external cache when external
 * storage is mounted and the internal cache otherwise.
 */
package com.talnelin.mall.utils;

import android.os.Environment;

import com.talnelin.mall.MallApp;

import java.io.File;

public class PathUtils {
    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only or removed state sends callers to the internal
        // cache.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Returns the external cache dir if the external storage is mounted,
     * otherwise the internal cache dir
     */
    public static File getAvailableCacheDir() {
        return isExternalStorageWritable() ?
                MallApp.getInstance().getExternalCacheDir()
                : MallApp.getInstance().getCacheDir();
    }

    /**
     * Always points at the external cache directory, whatever the storage state, and returns the
     * same path on every call.
     */
    public static String getUUIDSavePath() {
        String fileName = "kr121.txt";
        File file = new File(MallApp.getInstance().getExternalCacheDir(), fileName);
        return file.getAbsolutePath();
    }

    public static String getAvatarCropPath() {
        // The millisecond timestamp gives each call a distinct name, such as
        // avatar_compress<millis>.jpg, in whichever cache directory is available.
        String fileName = "avatar_compress" + System.currentTimeMillis() + ".jpg";
        return new File(getAvailableCacheDir(), fileName).getAbsolutePath();
    }
}
