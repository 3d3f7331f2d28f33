/*
 * Builds the modal loading dialog from the loading_view layout and the loading_dialog style. The
 * caller has to show and dismiss it.
 */
package com.talnelin.mall.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talnelin.mall.R;

/**
 * 加载中对话框
 */
public class DialogUtils {

    /** 加载框：不能点外部或按返回键取消，由请求结束时关闭 */
    public static Dialog createLoadingDialog(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.loading_view, null);
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The parent is null at inflate time, so the wrap-content params given here are what size
        // the content.
        dialog.setContentView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;
    }
}
