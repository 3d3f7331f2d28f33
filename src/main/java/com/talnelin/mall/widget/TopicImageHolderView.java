/*
 * Supplies one page of a ConvenientBanner carousel for topic items: an image, an optional title,
 * and a click that opens the item's URL. The constructor keeps a parent view, a page URL and a
 * context. createView inflates the page and looks up its views, and UpdateUI fills them for each
 * item. The first position loads its image through LoadImgUtils, while every other position uses
 * Glide with center cropping.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.TopicItem;
import com.talnelin.mall.utils.LoadImgUtils;
import com.talnelin.mall.utils.UrlJumpUtils;

public class TopicImageHolderView implements Holder<TopicItem> {
    private ImageView imageView;
    private TextView title;
    private ImageView arrowView;
    private View view;
    private DisplayImageOptions displayImageOptions;
    private int screenWidth;
    View fl_img;
    String pageUrl;
    Context context;
    private View parent;

    /**
     * parent is handed to LoadImgUtils for the first page. pageUrl is passed to
     * UrlJumpUtils.urlJump on every click, together with the item's URL.
     */
    public TopicImageHolderView(View parent, String pageUrl, Context context) {
        this.parent = parent;
        this.pageUrl = pageUrl;
        this.context = context;
    }

    @Override
    public View createView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
        imageView = (ImageView) view.findViewById(R.id.banner_img);
        fl_img = view.findViewById(R.id.fl_img);
        title = (TextView) view.findViewById(R.id.title);
        arrowView = (ImageView) view.findViewById(R.id.arrow);
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon).build();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return view;
    }

    @Override
    public void UpdateUI(final Context context, int position, final TopicItem data) {
        // A null item changes nothing on the page, including its click listener.
        if (data != null) {
            // The title is hidden when empty; otherwise it shows data.title.
            if (TextUtils.isEmpty(data.title)) {
                title.setVisibility(View.GONE);
            } else {
                title.setText(data.title);
                title.setVisibility(View.VISIBLE);
            }
            // Only position 0 goes through LoadImgUtils with CENTER scaling. For example, position
            // 2 takes the Glide branch and is cropped to fill the view.
            if (position == 0) {
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                LoadImgUtils loadImgUtils = new LoadImgUtils(context, parent);
                loadImgUtils.loadImgAndUpdateImageView(data.image, imageView);
            } else {
                Glide.with(context).load(data.image).placeholder(R.drawable.default_logo).
                        error(R.drawable.default_logo)
                        .centerCrop().into(imageView);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the item from this call, so a later UpdateUI replaces
                    // it with a listener for the new item.
                    UrlJumpUtils.urlJump(pageUrl, context, data.url);
                }

            });
        }


    }
}
