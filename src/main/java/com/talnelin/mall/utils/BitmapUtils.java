package com.talnelin.mall.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 位图工具
 */
public class BitmapUtils {

    /**
     * 按四个角分别给出圆角半径（像素）：左上、右上、右下、左下
     */
    public static Bitmap createRoundConerImage(Bitmap source, int leftTop, int rightTop,
                                               int rightBottom, int leftBottom) {
        if (source == null) {
            return null;
        }
        // ARGB_8888 gives an alpha channel, so the pixels cut off at the corners stay transparent.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP does not matter here, because the path never leaves the source bounds; the shader
        // maps pixels one to one from the origin.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // addRoundRect wants an x and a y radius for each corner, clockwise from the top-left, so
        // each argument appears twice to make circular corners.
        float[] radii = {leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return output;
    }

    /**
     * Uri 对应的本地文件路径：file:// 直接取 path，content:// 查 MediaStore 的 DATA 列；取不到为 null
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a bare file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                // Only the first row is read; an empty cursor, a missing column or a null DATA
                // value all lead to null.
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                // Any query failure is logged and falls through to the null return.
                LogUtils.e("BitmapUtils", "getRealFilePath: " + e);
            } finally {
                // The cursor is closed on every path, including the early return inside the try.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
