/*
 * Binds the two buttons of the dialog_unsubscribe layout when the dialog is first created. The
 * listener is fixed at construction and may be null, in which case confirming only closes the
 * dialog.
 */
package com.talnelin.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.talnelin.mall.R;

/**
 * Confirms unfollowing a store: "confirm" closes the dialog and calls
 * OnUnsubscribeListener.unsubscribe(), "cancel" only closes it.
 */
public class UnsubscribeDialog extends Dialog {
    private final OnUnsubscribeListener listener;

    public interface OnUnsubscribeListener {
        void unsubscribe();
    }

    public UnsubscribeDialog(Context context, int theme, OnUnsubscribeListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unsubscribe);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the dialog is already closing when the
                // listener acts, even if the listener throws.
                dismiss();
                if (listener != null) {
                    listener.unsubscribe();
                }
            }
        });
    }
}
