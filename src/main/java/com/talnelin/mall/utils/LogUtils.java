/*
 * Wraps android.util.Log so error and debug lines are written only while isDebug is true; a null
 * message is logged as the text "null".
 */
package com.talnelin.mall.utils;

import android.util.Log;

import com.talnelin.mall.BuildConfig;

/**
 * 日志工具：只在调试包（DEBUG 或 ENABLE_DEBUG）里输出
 */
public class LogUtils {

    public static boolean isDebug = BuildConfig.DEBUG || BuildConfig.ENABLE_DEBUG;

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
