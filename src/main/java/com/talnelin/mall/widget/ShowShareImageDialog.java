/*
 * Passes only the image URL to ShowImageDialog's constructor, with null for its other two
 * arguments.
 */
package com.talnelin.mall.widget;

import android.content.Context;

/**
 * Full-screen preview of a share picture given by URL; a tap closes it (ShowImageDialog's view).
 */
public class ShowShareImageDialog extends ShowImageDialog {

    public ShowShareImageDialog(Context context, int theme, String imageUrl) {
        super(context, theme, null, imageUrl, null);
    }
}
