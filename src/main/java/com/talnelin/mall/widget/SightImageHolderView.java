/*
 * A ConvenientBanner page that shows a Card's image and optional title, and routes a tap through
 * UrlJumpUtils. createView inflates banner_item, finds its views and reads the screen width;
 * UpdateUI depends on those views and fills them for one position. The image load is bound to the
 * fragment passed in, so Glide follows that fragment's lifecycle. Only the first page is given
 * centered scaling and a size taken from the card's config, via LoadImgUtils and the parent view.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.Card;
import com.talnelin.mall.utils.LoadImgUtils;
import com.talnelin.mall.utils.UrlJumpUtils;

public class SightImageHolderView implements Holder<Card> {
    private ImageView imageView;
    private View view;
    private DisplayImageOptions displayImageOptions;
    private ImageView arrowView;
    private View parent;
    private TextView title;
    private int screenWidth;
    /**
     * Glide requests are scoped to this fragment.
     */
    Fragment fragment;
    /**
     * Passed together with the card's url to UrlJumpUtils on every tap.
     */
    String pageUrl;
    View fl_img;

    public SightImageHolderView(View parent, String pageUrl, Fragment fragment) {
        this.parent = parent;
        this.pageUrl = pageUrl;
        this.fragment = fragment;
    }

    @Override
    public View createView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.banner_item,null);
        imageView = (ImageView) view.findViewById(R.id.banner_img);
        fl_img = view.findViewById(R.id.fl_img);
        title = (TextView) view.findViewById(R.id.title);
        arrowView = (ImageView)view.findViewById(R.id.arrow);
        // Disk-only caching with RGB_565 uses half the memory per pixel of ARGB_8888; default_icon
        // stands in while loading and on failure.
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon)
                .build();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return view;
    }

    @Override
    public void UpdateUI(final Context context, final int position, final Card data) {
        // A null card leaves the page as it was, including any earlier click listener.
        if (data != null){
            // Visibility is set in both branches, so a page updated again for a card without a
            // title does not keep the old one.
            if (TextUtils.isEmpty(data.title)){
                title.setVisibility(View.GONE);
            }else {
                title.setVisibility(View.VISIBLE);
                title.setText(data.title);
            }
            // Only position 0 is resized, so data.config must be non-null for that card.
            if (position == 0){
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                LoadImgUtils loadImgUtils = new LoadImgUtils(context, parent);
                loadImgUtils.updataImageView(imageView, data.config.height, data.config.width,0,0);
            }
            Glide.with(fragment)
                    .load(data.image)
                    .placeholder(R.drawable.default_logo)
                    .error(R.drawable.default_logo)
                    .centerCrop()
                    .into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pView) {
                    // context and data are captured as finals, so each page's listener jumps with
                    // the card it was bound to.
                    UrlJumpUtils.urlJump(pageUrl,context, data.url);
                }
            });
        }
    }
}
