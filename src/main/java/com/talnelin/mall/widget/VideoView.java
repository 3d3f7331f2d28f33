/*
 * Adds no behaviour: the three constructors only pass their arguments to the platform VideoView,
 * so the class works wherever the platform class is expected and can be named in layouts under the
 * app's package.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform VideoView, to be driven by the app's MediaController (which is a platform
 * MediaController with a full-screen button).
 */
public class VideoView extends android.widget.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
