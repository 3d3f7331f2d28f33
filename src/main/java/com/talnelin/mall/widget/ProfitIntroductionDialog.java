/*
 * Dialog that inflates a fixed layout in onCreate and dismisses itself on any tap of its
 * background view. The theme passed in decides the window's style.
 */
package com.talnelin.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.talnelin.mall.R;

/**
 * Explains the profit figures of the purse page; a tap anywhere closes it.
 */
public class ProfitIntroductionDialog extends Dialog {

    public ProfitIntroductionDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_profit_introduction);
        // dialog_bg must exist in the layout; otherwise findViewById returns null and this call
        // throws.
        findViewById(R.id.dialog_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
