/*
 * Sends users who are not logged in to LoginMainActivity with the footer_appear enter animation,
 * using the stored auth_type preference as the login test. Both jump methods return true when they
 * opened the login screen and false when the user is already logged in.
 */
package com.talnelin.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talnelin.mall.LoginMainActivity;
import com.talnelin.mall.R;

public class JumpLoginUtils {


    /**
     * 跳转登陆界面
     */
    public static boolean jumpLogin(Context context) {
        // The context must be an Activity, because it is cast to one for
        // overridePendingTransition; any other Context throws ClassCastException after the
        // activity has been started.
        if (!isLogin()) {
            Intent intent = new Intent(context, LoginMainActivity.class);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.footer_appear, 0);
            return true;
        }
        return false;
    }

    /**
     * The result comes back to the calling Activity's onActivityResult under requestCode.
     */
    public static boolean jumpLoginForResult(Context context, int requestCode) {
        if (!isLogin()) {
            Intent intent = new Intent(context, LoginMainActivity.class);
            ((Activity) context).startActivityForResult(intent, requestCode);
            ((Activity) context).overridePendingTransition(R.anim.footer_appear, 0);
            return true;
        }
        return false;
    }


    /**
     * 判断是否登入
     *
     * @return
     */
    public static boolean isLogin() {
        // Only an auth_type of exactly 1 counts as logged in; a missing key defaults to 0, so it
        // is treated as logged out.
        return SPHelper.getIntValue("auth_type", 0) == 1;
    }

}
