/*
 * Writes bitmaps as full-quality JPEGs to either the camera gallery folder or an app folder on
 * external storage, and derives file names from image URLs. Both save paths go through writeJpeg,
 * which creates missing folders. Only the gallery save asks the media scanner to index the new
 * file.
 */
package com.talnelin.mall.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享图片的保存：相册目录 DCIM/Camera/{name}.jpg，或外部存储 kunrou/image/{name}.jpg
 */
public class ImageSaveUtil {

    private static File galleryDir() {
        return new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
    }

    /** 存入相册目录并通知媒体库扫描；成功返回 true */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap, String name) {
        File file = new File(galleryDir(), name + ".jpg");
        if (!writeJpeg(bitmap, file)) {
            return false;
        }
        // The scan broadcast makes the new picture show up in gallery apps without waiting for a
        // full media rescan.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    /** 存到 kunrou/image 下，返回文件路径；失败为 null */
    public static String saveImageToSd(Context context, Bitmap bitmap, String name) {
        File file = new File(new File(Environment.getExternalStorageDirectory(), "kunrou/image"), name + ".jpg");
        return writeJpeg(bitmap, file) ? file.getAbsolutePath() : null;
    }

    /** 图片地址对应的文件名：最后一段路径去掉扩展名；取不到时用地址的 MD5 */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        // The query is cut off first, so "…/b-1.png?w=2" becomes "b-1".
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that only starts with a dot: ".jpg" stays whole and the filter then
        // leaves "jpg".
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        // Anything other than ASCII letters, digits, underscores and hyphens is removed, which
        // keeps the name usable as a file name.
        name = name.replaceAll("[^0-9A-Za-z_\\-]", "");
        // When nothing is left the full url is hashed with Md5, so the same address always maps to
        // the same name.
        return TextUtils.isEmpty(name) ? new Md5().md5s(url) : name;
    }

    /** 相册目录里是否已有 {fileName}.jpg */
    public static boolean isFileExists(String fileName) {
        return !TextUtils.isEmpty(fileName) && new File(galleryDir(), fileName + ".jpg").isFile();
    }

    private static boolean writeJpeg(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        File dir = file.getParentFile();
        // A parent folder that is missing and cannot be created makes the save fail.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The result is compress's own success flag; quality 100 keeps as much detail as JPEG
            // allows.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogUtils.e("ImageSaveUtil", "save " + file + ": " + e);
            return false;
        } finally {
            // Close errors are ignored, so the result depends only on the compress call.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
