/*
 * Shows one image full screen: Glide loads the URL from the "imageUrl" extra into a
 * ResizableImageView, and tapping the image closes the screen.
 */
package com.talnelin.mall;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.talnelin.mall.widget.ResizableImageView;

/**
 * 全屏查看一张图片（"imageUrl"），可双指缩放，点图片返回
 */
public class ResizableImageViewActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resizable_image);
        ResizableImageView imageView = (ResizableImageView) findViewById(R.id.resizable_image);
        // The default logo shows while the image loads and stays in place if loading fails.
        Glide.with(this)
                .load(getIntent().getStringExtra("imageUrl"))
                .placeholder(R.drawable.default_logo)
                .error(R.drawable.default_logo)
                .into(imageView);
        // A single tap finishes the activity and returns to the screen that opened it.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
