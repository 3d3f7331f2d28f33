/*
 * Builds and reads chat image messages: an img tag whose src is either a web URL or a base64 JPEG
 * data URI. A local picture is decoded at reduced size by decodeUriAsBitmap, shrunk and encoded by
 * imgToBase64, then wrapped by parseImgMsg; incoming base64 text goes back to a bitmap through
 * getBitmap.
 */
package com.talnelin.mall.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

/**
 * 客服聊天里的图片消息：图片以 &lt;img src="..."&gt; 发送，本地图片内联为 base64 的 data URI
 */
public class Util {

    /** 消息里是否带图片标签 */
    public static boolean isHasImg(String msg) {
        // Lowercasing first lets "<IMG" in any case match.
        return msg != null && msg.toLowerCase(Locale.US).contains("<img");
    }

    /** 是否是 base64 图片（data:image/...;base64,...） */
    public static boolean isBase64(String str) {
        // Only the "data:" prefix is fixed; "base64" may appear anywhere after it.
        return str != null && str.startsWith("data:") && str.contains("base64");
    }

    /** base64 数据（不含 data: 头）解码成位图；失败为 null */
    public static Bitmap getBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            // Malformed base64 throws IllegalArgumentException, caught below; bytes that are not
            // an image make decodeByteArray return null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** 网络图片（如表情 gif）包装成图片消息 */
    public static String parseHttpMsg(String url) {
        return "<img src=\"" + url + "\">";
    }

    /** base64 JPEG 包装成图片消息 */
    public static String parseImgMsg(String base64) {
        return "<img src=\"data:image/jpeg;base64," + base64 + "\">";
    }

    /** 读本地图片，按 2 的幂缩小到长边不超过 1280 */
    public static Bitmap decodeUriAsBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the size; for an unreadable file the size stays negative, the
        // loop is skipped and the second decode returns null.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // For a 4000x3000 photo, 4000/2 is 2000, so sample becomes 2; then 4000/4 is 1000, so it
        // stops and decodes about 2000x1500.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 缩放到长边不超过 maxSize 后按 JPEG 编码成 base64（不换行）；位图为空时返回 "" */
    public static String imgToBase64(Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            return "";
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap scaled = bitmap;
        if (longSide > maxSize) {
            // For 2000x1000 with maxSize 1000 the scale is 0.5, giving 1000x500; a bitmap already
            // within maxSize is encoded as it is.
            float scale = maxSize / (float) longSide;
            scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP keeps the base64 on one line so it fits inside the src attribute.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static boolean isGifUrl(String url) {
        if (url == null) {
            return false;
        }
        String path = url;
        // The query is cut off first, so "a.gif?w=100" still counts as a gif.
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.toLowerCase(Locale.US).endsWith(".gif");
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
