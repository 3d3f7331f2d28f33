/*
 * Builds the rounded, clickable background for tag-like views. It uses a ripple on API 21 and
 * later and a pressed/normal state list on older systems, and both are built from the same rounded
 * GradientDrawable helper.
 */
package com.talnelin.mall.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;

/**
 * 搜索词等标签的背景：圆角浅灰底，点击时有水波纹（5.0 以下为按下变色）
 */
public class ColorUtils {

    private static final int NORMAL_COLOR = Color.parseColor("#F2F2F2");
    private static final int PRESSED_COLOR = Color.parseColor("#DDDDDD");

    public static void setTextRipple(Context context, View view) {
        // The corner radius is 15dp, converted to pixels for the current screen.
        float radius = DensityUtil.dip2px(context, 15);
        Drawable background;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The second drawable is the visible content. The white one is only a mask, so its
            // shape, not its colour, keeps the ripple inside the rounded corners.
            background = new RippleDrawable(ColorStateList.valueOf(PRESSED_COLOR),
                    roundRect(NORMAL_COLOR, radius), roundRect(Color.WHITE, radius));
        } else {
            StateListDrawable states = new StateListDrawable();
            // StateListDrawable uses the first state that matches, so the pressed entry must come
            // before the catch-all empty state.
            states.addState(new int[]{android.R.attr.state_pressed}, roundRect(PRESSED_COLOR, radius));
            states.addState(new int[]{}, roundRect(NORMAL_COLOR, radius));
            background = states;
        }
        view.setBackgroundDrawable(background);
        // Making the view clickable lets it enter the pressed state, so the ripple or pressed
        // colour shows even when no click listener is set.
        view.setClickable(true);
    }

    private static GradientDrawable roundRect(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
