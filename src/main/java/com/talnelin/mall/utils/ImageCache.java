/*
 * Keeps decoded bitmaps of raw resources in a static map keyed by resource id, decoding each one
 * on first request. init must run first: it stores the context used to open resources and builds
 * the shared decode options. clearBitmap recycles and drops one entry, and updateImage puts a
 * bitmap in from outside.
 */
package com.talnelin.mall.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import java.io.InputStream;

/**
 * 图片缓存工具类
 */
public class ImageCache {

    private static final String TAG = "ImageCache";

    private static SparseArray<Bitmap> mBitmapCache = new SparseArray<Bitmap>();

    /**
     * Built by init; until then it is null and decodeStream falls back to its defaults.
     */
    public static BitmapFactory.Options bitmapOptions;

    public static BitmapFactory.Options getBitmapOptions() {
        return bitmapOptions;
    }

    private static Context mContext;

    /**
     * The per-app heap limit in megabytes, read from ActivityManager.
     */
    private static int memoryClass;

    public static void init(Context context) {
        mContext = context;

        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        memoryClass = am.getMemoryClass();

        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inPurgeable = true;
        bitmapOptions.inInputShareable = true;

        // Every memory class ends up with ARGB_8888, four bytes per pixel.
        if (memoryClass <= 64) {
            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        } else {
            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }
    }

    public static void clearBitmap(int resid) {
        try {
            Bitmap bitmap = mBitmapCache.get(resid);
            if (bitmap != null) {
                // Recycling frees the pixels, so no view may still draw this bitmap; removing the
                // entry makes the next getBitmap decode a fresh one.
                bitmap.recycle();
                mBitmapCache.remove(resid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法功能：根据资源ID获取相应的Bitmap对象，未缓存时创建并缓存
     *
     * @param resid
     * @return
     */
    public static Bitmap getBitmap(int resid) {
        Bitmap bitmap = mBitmapCache.get(resid);
        if (bitmap == null) {
            bitmap = createBitmap(resid);
            // When decoding ran out of memory a null is stored, and the next call tries to decode
            // again.
            mBitmapCache.put(resid, bitmap);
        }
        return bitmap;
    }

    /**
     * 方法功能：根据资源流创建Bitmap对象，内存不足时返回null
     *
     * @param resid
     * @return
     */
    private static Bitmap createBitmap(int resid) {
        // Throws if init has not run, since mContext is then null.
        InputStream is = mContext.getResources().openRawResource(resid);
        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeStream(is, null, getBitmapOptions());
        } catch (OutOfMemoryError error) {
        }

        return bmp;
    }

    public static void updateImage(int resid, Bitmap image) {
        // Replaces any cached bitmap for that id without recycling the old one.
        mBitmapCache.put(resid, image);
    }
}
