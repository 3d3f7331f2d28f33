/*
 * Picks a photo from the gallery into a fixed folder on external storage, hands out the file URIs
 * for the pick and crop results, shrinks bitmaps and saves them as PNG. doPickPhotoFromGallery
 * asks the gallery to write to the same image.jpg URI that getImageUri returns, so the result
 * handler can read that file when no data comes back.
 */
package com.talnelin.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 相册选图、裁剪输出、压缩与保存
 */
public class PictureUtil {

    /** 相册选图的请求码；调用方在 onActivityResult 里按 169 处理并转去裁剪（170） */
    public static final int PHOTO_PICKED_WITH_DATA = 169;

    /** 本地图片目录 */
    public static final String PHOTO_DIR = Environment.getExternalStorageDirectory() + "/kunrou/photo";

    /**
     * Built once when the class loads; every pick writes to this one file, so a new pick replaces
     * the last.
     */
    private static Uri imageUri = Uri.fromFile(new File(PHOTO_DIR, "image.jpg"));

    /**
     * context must be an Activity, or the cast below throws; the folder is created first so the
     * gallery has somewhere to write.
     */
    public static void doPickPhotoFromGallery(Context context) {
        new File(PHOTO_DIR).mkdirs();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        ((Activity) context).startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
    }

    /** 选图时交给相册的输出位置；相册没有返回 data 时用它 */
    public static Uri getImageUri() {
        return imageUri;
    }

    /** 裁剪结果的输出位置 */
    public static Uri getImageCaiUri() {
        new File(PHOTO_DIR).mkdirs();
        return Uri.fromFile(new File(PHOTO_DIR, "crop.jpg"));
    }

    /**
     * 压缩：先把尺寸缩到 800x480 以内，再降低 JPEG 质量直到不超过 100KB
     */
    public static Bitmap comp(Bitmap image) {
        if (image == null) {
            return null;
        }
        // The shorter side is held to 480 and the longer to 800, never enlarging: for 1920x1080,
        // 480/1080 is 0.44 and 800/1920 is 0.42, so scale 0.42 gives 800x450.
        float scale = Math.min(1f, Math.min(480f / Math.min(image.getWidth(), image.getHeight()),
                800f / Math.max(image.getWidth(), image.getHeight())));
        Bitmap scaled = scale < 1f
                ? Bitmap.createScaledBitmap(image, Math.max(1, (int) (image.getWidth() * scale)),
                Math.max(1, (int) (image.getHeight() * scale)), true)
                : image;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality falls by 10 from 100 and stops at 10 even if the JPEG is still over 100KB.
        while (out.size() > 100 * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // Decoding the compressed bytes gives a bitmap with the JPEG loss applied; if decoding
        // fails the scaled bitmap is returned instead.
        Bitmap result = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
        return result != null ? result : scaled;
    }

    /** 不重复的文件名：时间 + 4 位随机数 */
    public static String getCharacterAndNumber() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        // Fourteen time digits plus a zero-padded random part, so nextInt returning 42 adds
        // "0042".
        return time + String.format(Locale.CHINA, "%04d", new Random().nextInt(10000));
    }

    /** 以 PNG 保存到 file，目录不存在时先建 */
    public static void saveMyBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            // Write failures are only logged; the caller gets no sign that the file was not
            // written.
            LogUtils.e("PictureUtil", "saveMyBitmap: " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
