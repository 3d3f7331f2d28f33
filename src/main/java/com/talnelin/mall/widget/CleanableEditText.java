/*
 * Keeps one clear drawable and puts it into or takes it out of the right compound drawable slot
 * whenever the text or focus changes. updateClearIcon alone decides whether it shows and leaves
 * the other three drawables as they are. onTouchEvent treats a release over that slot as a request
 * to clear the text.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its end: the icon shows while the field is focused and holds
 * text, and a tap on it empties the field. The icon is the right compound drawable given in XML,
 * or the platform's clear icon.
 */
public class CleanableEditText extends EditText {
    private Drawable clearIcon;

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right drawable (order left, top, right, bottom); one given in XML already
        // has its bounds.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            // setCompoundDrawables draws with the bounds a drawable already has, so the fallback
            // gets a square 1.2 times the text size, for example 48 px for 40 px text.
            int size = (int) (getTextSize() * 1.2f);
            clearIcon.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Runs once, so an unfocused field starts without the icon, even one set in XML.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (clearIcon == null) {
            return; // constructor of the super class may call back before init
        }
        boolean show = isFocused() && getText() != null && getText().length() > 0;
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], show ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Only x is tested: a release anywhere from the icon's left edge rightwards clears.
            // For example, width 600, right padding 20 and icon width 40 give x ≥ 540.
            int iconStart = getWidth() - getPaddingRight() - clearIcon.getBounds().width();
            if (event.getX() >= iconStart) {
                // Clearing fires onTextChanged, which hides the icon again; returning true keeps
                // this release from reaching the base touch handling.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
