/*
 * Button built only from code that drops the minimum width and height at both the TextView and
 * View level and turns off all-caps, so it wraps its text tightly.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.widget.Button;

/**
 * SKU attribute button of the goods page; plain Button without the platform's minimum size, so
 * short attribute values stay small.
 */
public class CustomButton extends Button {

    public CustomButton(Context context) {
        super(context);
        setMinWidth(0);
        setMinimumWidth(0);
        setMinHeight(0);
        setMinimumHeight(0);
        setAllCaps(false);
    }
}
