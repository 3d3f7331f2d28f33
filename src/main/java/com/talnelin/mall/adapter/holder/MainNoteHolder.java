/*
 * Binds one discovery block to a note card: the card shows the first item's image, title, content
 * and share count, and tapping it opens that item's link. The image view's height is set from the
 * screen width and the item's configured width and height, so the picture keeps its shape at full
 * width.
 */
package com.talnelin.mall.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.DiscoverDataBean;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.UrlJumpUtils;

public class MainNoteHolder extends BaseHolder{
    private ImageView iv_logo;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_share_count;

    public MainNoteHolder(final View itemView) {
        super(itemView);
        iv_logo = (ImageView) itemView.findViewById(R.id.iv_logo);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_content = (TextView)itemView. findViewById(R.id.tv_content);
        tv_share_count = (TextView) itemView.findViewById(R.id.tv_share_count);

    }

    /**
     * Uses only the first item of the block. If the block is null or has no items, nothing is
     * bound, so the recycled card keeps whatever it showed before.
     */
    public void initData(final DiscoverDataBean.Block block) {
        if(block!=null&&block.items.size()>0){
            // Multiplying before dividing keeps integer precision; for example, a 1080px-wide
            // screen with a configured 750x500 gives 1080*500/750 = 720px.
            int height = block.items.get(0).config.height;
            // scale the image to screen width, keeping the configured aspect ratio
            int dm = DensityUtil.getDisplyaMetrics(iv_logo.getContext()).widthPixels*height/block.items.get(0).config.width;
            iv_logo.getLayoutParams().height = dm;
            // Changing the layout params field in place has no visible effect until a new layout
            // pass is requested.
            iv_logo.requestLayout();
            Glide.with(iv_logo.getContext()).load(block.items.get(0).image).into(iv_logo);
            tv_title.setText(block.items.get(0).title);
            tv_content.setText(block.items.get(0).content);
            tv_share_count.setText(block.items.get(0).config.share_count);
            // The listener is replaced on every bind, and the URL is read when the tap happens; an
            // empty URL makes the tap do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(block.items.get(0).url)) {
                        UrlJumpUtils.urlJump(v.getContext(), block.items.get(0).url);
                    }
                }
            });
        }
    }
}
