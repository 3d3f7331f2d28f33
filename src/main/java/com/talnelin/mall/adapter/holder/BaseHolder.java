/*
 * Common base for list holders: subclasses override removeImage to release their images, and
 * clearImage does that release for one ImageView.
 */
package com.talnelin.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class BaseHolder extends RecyclerView.ViewHolder {
    public BaseHolder(View itemView) {
        super(itemView);

    }

    public void removeImage() {
    }

    public void clearImage(ImageView imageView) {
        // Views that show nothing are skipped; otherwise Glide's pending load is cleared before
        // the bitmap is dropped.
        if (imageView.getDrawable() != null){
                Glide.clear(imageView);
                imageView.setImageBitmap(null);
        }
    }
}
