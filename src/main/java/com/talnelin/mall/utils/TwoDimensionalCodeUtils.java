/*
 * Renders text as a QR code bitmap with ZXing. The public methods differ only in size, input
 * checks and quiet margin; all go through encode, which sets UTF-8 text, the highest
 * error-correction level and the margin, then paints each matrix cell black or white.
 */
package com.talnelin.mall.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成（ZXing）
 */
public class TwoDimensionalCodeUtils {

    private static final int DEFAULT_SIZE = 400;

    /** 默认 400x400；编码失败抛 WriterException */
    public static Bitmap create2DCode(String content) throws WriterException {
        // Unlike the sized overload, nothing is checked here and a WriterException is passed on to
        // the caller.
        return encode(content, DEFAULT_SIZE, DEFAULT_SIZE, 1);
    }

    /** 指定尺寸；内容为空、尺寸不大于 0 或编码失败时返回 null */
    public static Bitmap create2DCode(String content, int width, int height) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            return encode(content, width, height, 1);
        } catch (WriterException e) {
            LogUtils.e("TwoDimensionalCodeUtils", "create2DCode: " + e);
            return null;
        }
    }

    /** 无白边的二维码；失败时返回 null */
    public static Bitmap createQRImage(String content, int width, int height) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            // Margin 0 drops the quiet zone, so the code's modules run up to the bitmap edges.
            return encode(content, width, height, 0);
        } catch (WriterException e) {
            LogUtils.e("TwoDimensionalCodeUtils", "createQRImage: " + e);
            return null;
        }
    }

    private static Bitmap encode(String content, int width, int height, int margin) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        // The bitmap takes the matrix's own size rather than the width and height that were
        // requested.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels are stored row by row, so cell (x, y) goes to y*w+x, matching the stride
                // w passed to setPixels.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
