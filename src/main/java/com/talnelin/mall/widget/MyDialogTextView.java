/*
 * Wrapper that builds a plain Dialog showing an image, a title and content text chosen by the
 * caller, plus two buttons. One button opens UrlWebViewActivity on the ApiDefine.KRAPI_VMALL
 * address and closes the dialog; the other only closes it. All views are set up in the
 * constructor, so show can be called right away, and show, hide and dismiss pass straight to the
 * wrapped dialog.
 */
package com.talnelin.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.UrlWebViewActivity;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.utils.UIResize;

public class MyDialogTextView {
    Dialog dialog;
    Context context;
    DialogCallback dialogCallback;
    Button btn_skip_to_purse;
    Button btn_cancel;

    public MyDialogTextView(Context con, int imageResource, String title, String content) {
        context = con;
        dialog = new Dialog(context, R.style.myDialog);
        // The content must be set before the findViewById calls below, which search this layout.
        dialog.setContentView(R.layout.my_dialog_text);
        RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.rl_dialog_share);
        UIResize.setRelativeResizeUINew3(rl, 500, 360);
        btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        UIResize.setLinearResizeUINew3(btn_cancel, 186, 48);
        btn_skip_to_purse = (Button) dialog.findViewById(R.id.btn_skip_to_purse);
        UIResize.setLinearResizeUINew3(btn_skip_to_purse, 186, 48);
        ImageView img_share_success = (ImageView) dialog.findViewById(R.id.img_share_success);
        img_share_success.setBackgroundResource(imageResource);
        UIResize.setRelativeResizeUINew3(img_share_success, 96, 96);
        TextView text_share_earning_content = (TextView) dialog.findViewById(R.id.text_share_earning_content);
        text_share_earning_content.setText(content);
        TextView text_share_success = (TextView) dialog.findViewById(R.id.text_share_success);
        text_share_success.setText(title);
        btn_skip_to_purse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the constructor's context with no extra flags, so that context is
                // expected to be an activity.
                Intent intent = new Intent(context, UrlWebViewActivity.class);
                intent.putExtra("url", ApiDefine.KRAPI_VMALL);
                context.startActivity(intent);
                // Closing after the launch means that returning from the web page does not bring
                // the dialog back.
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    public void show() {
        dialog.show();
    }

    /**
     * hide only makes the window invisible, while dismiss removes it.
     */
    public void hide() {
        dialog.hide();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface DialogCallback {
        void dialogOpt();
    }
}
