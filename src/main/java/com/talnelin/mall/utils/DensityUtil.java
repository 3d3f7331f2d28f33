/*
 * Converts dp and sp to whole pixels with the current display metrics, and returns those metrics.
 */
package com.talnelin.mall.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp / sp 与像素换算，屏幕尺寸
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 15dp at
        // density 1.5 gives 22.5 + 0.5, which is 23.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity also includes the user's font size setting, so sp values grow with larger
        // system text.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static DisplayMetrics getDisplyaMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
