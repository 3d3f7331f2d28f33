/*
 * Builds toasts from the custom toast_view layout, placed at the bottom with a vertical offset
 * scaled by the stored screen rate. makeText returns the toast for the caller to show, while
 * showText shows it at once. Both read SPHelper, so SPHelper.init must have run first.
 */
package com.talnelin.mall.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talnelin.mall.R;

public class ToastUtils extends Toast {
    public ToastUtils(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, CharSequence charSequence) {
        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root because the toast owns the view. A layout without text_content
        // would make the next line throw.
        View v = inflater.inflate(R.layout.toast_view, null);
        TextView tv = (TextView) v.findViewById(R.id.text_content);
        tv.setText(charSequence);
        toast.setView(v);
        // The offset from the bottom edge comes from AdapterUtils.getImageWidth applied to the
        // stored scale rate and the base value 200. The double result is truncated to int.
        int h = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate(), 200);
        toast.setGravity(Gravity.BOTTOM, 0, h);
        // 0 is the value of Toast.LENGTH_SHORT.
        toast.setDuration(0);
        return toast;
    }

    public static void showText(Context context, CharSequence charSequence) {
        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.toast_view, null);
        TextView tv = (TextView) v.findViewById(R.id.text_content);
        tv.setText(charSequence);
        toast.setView(v);
        // Same offset calculation as makeText, so both entry points place the toast at the same
        // height.
        int h = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate(), 200);
        toast.setGravity(Gravity.BOTTOM, 0, h);
        toast.setDuration(0);
        toast.show();
    }


}
