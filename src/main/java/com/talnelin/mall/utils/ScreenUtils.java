/*
 * Reads the screen width in pixels and the system status bar height from resources.
 */
package com.talnelin.mall.utils;

import android.content.Context;

/**
 * 屏幕宽度与状态栏高度
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 状态栏高度，取系统的 status_bar_height；取不到时返回 0
     */
    public static int getStatusHeight(Context context) {
        // Looks up the platform dimen by name; an id of 0 means there is no such resource, hence
        // the 0 result.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
