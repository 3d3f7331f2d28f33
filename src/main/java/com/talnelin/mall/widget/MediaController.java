/*
 * Extends the platform playback controller with one extra image button, placed top right over its
 * controls, that forwards clicks to a listener. The button is built once on the first
 * setAnchorView and re-attached on every later call. The listener may be set before or after,
 * because the click looks it up at tap time.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

/**
 * The platform MediaController (play/pause, seek bar, times) with an extra full-screen button in
 * its top right corner that calls onClickIsFullScreenListener.setOnClickIsFullScreen().
 */
public class MediaController extends android.widget.MediaController {

    public interface onClickIsFullScreenListener {
        void setOnClickIsFullScreen();
    }

    private onClickIsFullScreenListener clickIsFullScreenListener;
    private ImageButton fullScreenButton;

    public MediaController(Context context) {
        super(context);
    }

    public void setClickIsFullScreenListener(onClickIsFullScreenListener listener) {
        this.clickIsFullScreenListener = listener;
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        if (fullScreenButton == null) {
            fullScreenButton = new ImageButton(getContext());
            // Uses a stock system drawable, and an app string as the content description read by
            // screen readers.
            fullScreenButton.setImageResource(android.R.drawable.ic_menu_crop);
            fullScreenButton.setBackground(null);
            fullScreenButton.setContentDescription(getContext().getString(com.talnelin.mall.R.string.widgets_full_screen));
            fullScreenButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that arrive before a listener is set are ignored.
                    if (clickIsFullScreenListener != null) {
                        clickIsFullScreenListener.setOnClickIsFullScreen();
                    }
                }
            });
        }
        // super.setAnchorView clears the children, so the button is added again each time
        if (fullScreenButton.getParent() == null) {
            // The parent check keeps the same view from being added twice, which addView would
            // reject with an exception.
            addView(fullScreenButton, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }
}
