/*
 * Dialog that inflates dialog_donate in onCreate and wires its two buttons. Cancel dismisses it,
 * while confirm only notifies the OnDonateListener read at click time, so the caller decides when
 * to close.
 */
package com.talnelin.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.talnelin.mall.R;

/**
 * Asks whether to donate the red packet; "confirm" calls OnDonateListener.onDonate() and leaves
 * the dialog open (the screen dismisses it when the donation succeeds), "cancel" closes it.
 */
public class DonateDialog extends Dialog {
    private OnDonateListener listener;

    public interface OnDonateListener {
        void onDonate();
    }

    public DonateDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setOnDonateListener(OnDonateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain btn_cancel and btn_ok, because the findViewById results are used
        // without a null check.
        setContentView(R.layout.dialog_donate);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onDonate();
                }
            }
        });
    }
}
