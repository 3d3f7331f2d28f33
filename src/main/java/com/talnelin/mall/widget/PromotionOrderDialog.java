/*
 * Shows a confirmation dialog with a title image, bold text and one OK button. Tapping OK calls
 * the registered listener's okClick, if one is set, and then cancels the dialog. The views are
 * assigned only in onCreate, so setContentText and the view getters need the dialog to have been
 * created first.
 */
package com.talnelin.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.utils.UIResize;

public class PromotionOrderDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout dialog_bg;
    private ImageView title;

    private Button ok;
    private TextView content;

    private OnButtonClickListener onButtonClickListener;

    public PromotionOrderDialog(Context context) {
        super(context);
    }

    public PromotionOrderDialog(Context context, int theme) {
        super(context, theme);
    }

    protected PromotionOrderDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_dialog);
        dialog_bg = (RelativeLayout) findViewById(R.id.dialog_bg);
        title = (ImageView) findViewById(R.id.title);
        ok = (Button) findViewById(R.id.ok);
        content = (TextView) findViewById(R.id.content);
        // Makes the text bold by drawing it fake-bold on its paint rather than through a bold
        // typeface.
        content.getPaint().setFakeBoldText(true);

        UIResize.setLinearResizeUI(dialog_bg,500, 360);
        UIResize.setRelativeResizeUI(title,92, 92);
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ok:
                // The listener is optional. Without one, OK just cancels the dialog.
                if ( onButtonClickListener != null ) {
                    onButtonClickListener.okClick();
                }
                // Uses cancel() rather than dismiss(), so any OnCancelListener set on the dialog
                // also runs before it closes.
                cancel();
                break;
        }
    }

    public RelativeLayout getDialog_bg() {
        return dialog_bg;
    }

    public void setDialog_bg(RelativeLayout dialog_bg) {
        this.dialog_bg = dialog_bg;
    }

    public ImageView getTitle() {
        return title;
    }

    public void setTitle(ImageView title) {
        this.title = title;
    }

    public Button getOk() {
        return ok;
    }

    /**
     * Replaces only the stored reference. onCreate has already attached this dialog as the click
     * listener of the button it found.
     */
    public void setOk(Button ok) {
        this.ok = ok;
    }

    public OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public TextView getContent() {
        return content;
    }

    public void setContent(TextView content) {
        this.content = content;
    }

    /**
     * content is assigned in onCreate, so this needs the dialog to have been created.
     */
    public void setContentText(String str){
        content.setText(str);
    }

    /**
     * Callbacks for the dialog's buttons. This class calls only okClick.
     */
    public interface OnButtonClickListener{
        void okClick();
        void cancelClick();
    }
}
