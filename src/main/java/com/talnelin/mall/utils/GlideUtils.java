/*
 * Loads an image from a path into an ImageView through Glide, with overloads taking an Activity, a
 * Context or a support Fragment as the request owner. The three-argument forms show default_logo
 * both while loading and on failure. The five-argument forms take those two drawable resource ids
 * from the caller.
 */
package com.talnelin.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;

public class GlideUtils {
    /**
     * Glide ties the request to the lifecycle of the Activity or Fragment passed here.
     */
    public static void showImage(Activity mActivity, String path, ImageView iv) {
        Glide.with(mActivity).load(path).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into(iv);
    }

    public static void showImage(Context mContext, String path, ImageView iv) {
        Glide.with(mContext).load(path).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into(iv);

    }

    public static void showImage(Fragment mContext, String path, ImageView iv) {
        Glide.with(mContext).load(path).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into(iv);

    }
    public static void showImage(Activity mActivity, String path, ImageView iv,int placeholder,int error) {
        Glide.with(mActivity).load(path).placeholder(placeholder).error(error).into(iv);
    }

    /**
     * placeholder shows until the load finishes and error replaces it if the load fails; both are
     * drawable resource ids.
     */
    public static void showImage(Context mContext, String path, ImageView iv,int placeholder,int error) {
        Glide.with(mContext).load(path).placeholder(placeholder).error(error).into(iv);

    }

    public static void showImage(Fragment mContext, String path, ImageView iv,int placeholder,int error) {
        Glide.with(mContext).load(path).placeholder(placeholder).error(error).into(iv);

    }
}
