/*
 * Shows one image from a URL in the row's image view, with the default logo while loading and when
 * the load fails.
 */
package com.talnelin.mall.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;

public class ShareCopyHolder extends BaseHolder {
    ImageView imageView;
    public ShareCopyHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
    }

    public void initData(String url, int position) {
        Glide.with(itemView.getContext()).load(url).
                placeholder(R.drawable.default_logo).error(R.drawable.default_logo).
                into(imageView);
    }
}
