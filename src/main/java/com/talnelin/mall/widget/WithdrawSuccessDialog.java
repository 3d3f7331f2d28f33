/*
 * A dialog with a message and one acknowledge control. onCreate sets the layout and sizes its
 * views through UIResize, and setContent fills the message text. Tapping the acknowledge text
 * closes the dialog and finishes the host activity with result 100.
 */
package com.talnelin.mall.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.utils.UIResize;

public class WithdrawSuccessDialog extends Dialog implements View.OnClickListener {

    private TextView text_content;
    private Context context;

    public WithdrawSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_withdraw_success);

        text_content = (TextView) findViewById(R.id.text_content);

        RelativeLayout dialog_bg = (RelativeLayout) findViewById(R.id.dialog_bg);
        TextView text_has_known = (TextView) findViewById(R.id.text_has_known);

        UIResize.setLinearResizeUINew3(dialog_bg, 500, 320);
        text_has_known.setOnClickListener(this);
        UIResize.setRelativeResizeUINew3(text_has_known, 500, 60);

        ImageView img_title = (ImageView) findViewById(R.id.img_title);
        UIResize.setRelativeResizeUINew3(img_title, 92, 92);
    }

    /**
     * Uses the view found in onCreate, so call this only after the dialog has been created, for
     * example after show().
     */
    public void setContent(String content) {
        text_content.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_has_known:
                // After cancelling, the dialog sets result 100 and finishes the activity. The
                // constructor's context must be an Activity, or the casts fail.
                cancel();
                ((Activity) context).setResult(100);
                ((Activity) context).finish();
                break;
        }
    }

}
