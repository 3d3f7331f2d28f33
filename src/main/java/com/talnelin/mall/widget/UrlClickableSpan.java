/*
 * A clickable text span that reports each tap to a listener, together with the link address it was
 * built with.
 */
package com.talnelin.mall.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Span点击回调
 */
public class UrlClickableSpan extends ClickableSpan {

    private final SpanClickListener listener;
    private String url;//链接地址

    public UrlClickableSpan(SpanClickListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    /**
     * @param widget 当前点击控件
     */
    @Override
    public void onClick(View widget) {
        // With a null listener, a tap does nothing.
        if (listener != null) {
            listener.spanClick(widget, url);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Keeps ClickableSpan's default look, which draws the text in the link color and
        // underlines it.
        super.updateDrawState(ds);
    }

    public interface SpanClickListener {
        /**
         * @param widget 当前点击控件
         * @param url 当前点击的链接地址
         */
        void spanClick(View widget, String url);
    }
}
