/*
 * Adds nothing of its own: it forwards the context and colour to RoundedTimeBackgroundSpan's
 * constructor under a separate type name.
 */
package com.talnelin.mall.widget;

import android.content.Context;

/**
 * Label chip (e.g. "free shipping") drawn on a rounded background of the given colour; the same
 * drawing as RoundedTimeBackgroundSpan.
 */
public class RoundedBackgroundSpan extends RoundedTimeBackgroundSpan {

    /**
     * @param color a colour string Color.parseColor accepts, such as "#ff5000"
     */
    public RoundedBackgroundSpan(Context context, String color) {
        super(context, color);
    }
}
