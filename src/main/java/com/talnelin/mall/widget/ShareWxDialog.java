/*
 * A dialog that shows the share_wx_dialog layout and sizes its background, icons, rows and button
 * through UIResize and AdapterUtils, using the width scale rate from SPHelper. Layout and sizing
 * happen in onCreate, so they run when the dialog is first shown rather than at construction.
 * Tapping the share button cancels the dialog and then notifies OnShareClickListener.
 */
package com.talnelin.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnelin.mall.R;
import com.talnelin.mall.utils.AdapterUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UIResize;

public class ShareWxDialog extends Dialog implements View.OnClickListener{
    private OnShareClickListener onShareClickListener;

    public ShareWxDialog(Context context) {
        super(context);
    }

    public ShareWxDialog(Context context, int theme) {
        super(context, theme);
    }

    protected ShareWxDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_wx_dialog);
        RelativeLayout dialog_bg = (RelativeLayout) findViewById(R.id.dialog_bg);
        UIResize.setLinearResizeUINew3(dialog_bg, 370, 280);

        ImageView img_icon1 = (ImageView) findViewById(R.id.img_icon1);
        ImageView img_icon2 = (ImageView) findViewById(R.id.img_icon2);
        UIResize.setLinearResizeUINew3(img_icon1, 25, 20);
        UIResize.setLinearResizeUINew3(img_icon2, 25, 20);

        LinearLayout layout_share1 = (LinearLayout) findViewById(R.id.layout_share1);
        // Both share rows get the same scaled width, built from the same 270 figure that is passed
        // for the button below.
        layout_share1.getLayoutParams().width = (int)AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), 270);
        LinearLayout layout_share2 = (LinearLayout) findViewById(R.id.layout_share2);
        layout_share2.getLayoutParams().width = (int)AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), 270);
        Button btn_share = (Button) findViewById(R.id.btn_go_wx_share);
        UIResize.setRelativeResizeUINew3(btn_share, 270,60);
        btn_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_go_wx_share:
                // cancel runs before the callback, so the dialog is already closing when the
                // listener acts. setOnShareClickListener must be called before the dialog is
                // shown, because the listener is invoked without a check.
                cancel();
                onShareClickListener.onShareClick();
                break;
        }
    }

    /**
     * The single callback for the share button.
     */
    public interface OnShareClickListener{
        void onShareClick();
    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener){
        this.onShareClickListener = onShareClickListener;
    }
}
