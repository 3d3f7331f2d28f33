/*
 * Binds one picture card item to a row view. It stretches the row to a share of the screen width,
 * loads the item's image with rounded corners, opens the item's url on tap, and sets left padding
 * from the space flag; a null item leaves the view as it was.
 */
package com.talnelin.mall.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.CardConfigItem;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.GlideRoundTransform;

public class PictureNativeItemHolder extends BaseHolder {

    private ImageView imageView;

    public PictureNativeItemHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.imageView);

    }

    public void initData(final CardConfigItem item, int space) {
        if (item != null) {
            // Width is a share of a 640-unit-wide layout scaled to the screen. On a 1080 px screen
            // an item.width of 320 gives 1080 / 640 * 320 = 540 px.
            itemView.getLayoutParams().width = (int) ((float) DensityUtil.getDisplyaMetrics(itemView.getContext()).widthPixels / 640 * item.width);
            itemView.requestLayout();
            Glide.with(itemView.getContext()).load(item.image).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).
                    transform(new GlideRoundTransform(itemView.getContext(), 4)).
                    centerCrop().into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlJumpUtils.urlJump(itemView.getContext(),item.url);
                }
            });
            // Any value other than 1 resets the padding to zero, so a reused view never keeps the
            // 10 dp inset.
            if (space == 1) {
                itemView.setPadding(DensityUtil.dip2px(itemView.getContext(), 10), 0, 0, 0);
            } else {
                itemView.setPadding(0, 0, 0, 0);
            }
        }

    }

}
