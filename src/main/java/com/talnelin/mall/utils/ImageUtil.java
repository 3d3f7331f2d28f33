/*
 * Builds the picker and camera Intents for web-page image uploads, and maps their results back to
 * local file paths through BitmapUtils.getRealFilePath. The caller must keep the Intent it
 * launched, because a camera result's path comes from that request's EXTRA_OUTPUT. Also draws
 * bitmaps with uniformly rounded corners.
 */
package com.talnelin.mall.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.talnelin.mall.MallApp;

import java.io.File;

/**
 * H5 选图：相册、拍照，以及取回图片路径；圆角位图
 */
public class ImageUtil {

    /** 打开相册选一张图片 */
    public static Intent choosePicture() {
        // ACTION_PICK on the external images collection, narrowed to image types.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /**
     * 拍照：原图写到媒体库新建的一条图片记录（content:// 地址，7.0 以上不能把 file:// 交给相机）；
     * 建不了记录时写到外部存储 kunrou/camera 下的新文件
     */
    public static Intent takeBigPicture() {
        Uri output = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            output = MallApp.getInstance().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            LogUtils.e("ImageUtil", "insert image: " + e);
        }
        if (output == null) {
            File dir = new File(Environment.getExternalStorageDirectory(), "kunrou/camera");
            dir.mkdirs();
            // The fallback file is named after the current millisecond, so successive shots do not
            // overwrite each other.
            output = Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return intent;
    }

    /**
     * 图片的本地路径：拍照时是发起 Intent 里的 EXTRA_OUTPUT 文件，相册时是返回 Intent 的 data
     */
    public static String retrievePath(Context context, Intent sourceIntent, Intent dataIntent) {
        // For a camera capture the path comes from the request's EXTRA_OUTPUT, so the result
        // Intent is not needed.
        if (sourceIntent != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(sourceIntent.getAction())) {
            Uri output = sourceIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            return BitmapUtils.getRealFilePath(context, output);
        }
        if (dataIntent != null && dataIntent.getData() != null) {
            return BitmapUtils.getRealFilePath(context, dataIntent.getData());
        }
        return null;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The canvas starts fully transparent, so whatever lies outside the rounded shape stays
        // clear.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
        // SRC_IN keeps bitmap pixels only where the rounded rectangle was already drawn, so the
        // shape must be painted before the bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
