/*
 * Binds one topic picture sized from its design dimensions scaled to screen width, loads it with
 * rounded corners and opens its url on tap; a null item leaves the view as it was.
 */
package com.talnelin.mall.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.TopicItem;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.GlideRoundTransform;

public class TopicPictureNativeItemHolder extends BaseHolder {
    private ImageView imageView;


    public TopicPictureNativeItemHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
    }

    public void initData(final TopicItem item) {
        if (item != null) {
            // 尺寸以 730 宽的设计稿为基准缩放到屏幕宽度
            float scale = DensityUtil.getDisplyaMetrics(itemView.getContext()).widthPixels / 730f;
            // On a 1080 px screen a 300x200 item becomes 443x295 px, since the float product is
            // truncated.
            imageView.getLayoutParams().width = (int) (scale * item.width);
            imageView.getLayoutParams().height = (int) (scale * item.height);
            itemView.requestLayout();

            // The transform receives the scaled width just set on the view.
            Glide.with(itemView.getContext()).load(item.image).bitmapTransform(new GlideRoundTransform(itemView.getContext(), 4, imageView.getLayoutParams().width)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlJumpUtils.urlJump(itemView.getContext(), item.url);
                }
            });

            // space == 1 adds 10 dp of left padding; otherwise the padding is reset so a recycled
            // view doesn't keep it.
            if (item.space == 1) {
                itemView.setPadding(DensityUtil.dip2px(itemView.getContext(), 10), 0, 0, 0);
            } else {
                itemView.setPadding(0, 0, 0, 0);
            }
        }
    }
}
