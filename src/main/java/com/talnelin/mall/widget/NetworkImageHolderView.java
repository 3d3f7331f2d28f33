/*
 * Builds one banner page for a home-page Card and fills it in. createView inflates the layout,
 * keeps its views and reads the screen width, and UpdateUI then uses those fields. So createView
 * must run before UpdateUI on the same holder. UpdateUI shows or hides the title and arrow and
 * loads the image with Glide. It also wires a tap that records an event with the card's coordinate
 * before opening a link or web page, chosen by url_type.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talnelin.mall.R;
import com.talnelin.mall.ShareEarningWebViewActivity;
import com.talnelin.mall.UrlWebViewActivity;
import com.talnelin.mall.bean.Card;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.UrlJumpUtils;

/**
 * Banner page holder for a home-page Card; the parent passed in is the banner container whose
 * height gets resized from the first image.
 */
public class NetworkImageHolderView implements Holder<Card> {
    private ImageView imageView;
    private DisplayImageOptions displayImageOptions;
    private View view;
    private TextView title;
    private ImageView arrowView;
    /**
     * Container whose existing layout params get their height overwritten; only page 0 does this.
     */
    private View parent;
    /**
     * Display width in pixels, the target width used to scale the first image's height.
     */
    private int screenWidth;

    public NetworkImageHolderView(View parent) {
        this.parent = parent;
    }

    @Override
    public View createView(Context context) {
        // With a null root, the layout params on the XML root are not applied here; the banner
        // sets the page's params when it adds the view.
        view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
        imageView = (ImageView) view.findViewById(R.id.banner_img);
        title = (TextView) view.findViewById(R.id.title);
        arrowView = (ImageView) view.findViewById(R.id.arrow);
        displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon).build();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return view;
    }

    @Override
    public void UpdateUI(final Context context, final int position, final Card data) {

        // A null card leaves every view as it was, with no image load and no click listener.
        if (null != data) {
            if (TextUtils.isEmpty(data.title)) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(data.title);
            }

            if (data.is_cover_arrow_show) {
                arrowView.setVisibility(View.VISIBLE);
            } else {
                arrowView.setVisibility(View.GONE);
            }

            // CENTER keeps the placeholder icon unscaled while loading and on failure; only a
            // loaded bitmap switches to CENTER_CROP.
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            Glide.with(context).load(data.image).asBitmap().placeholder(R.drawable.default_icon).error(R.drawable.default_icon).listener(new RequestListener<String, Bitmap>() {

                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    // Returning false lets Glide put the error drawable in place itself.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Example: screen width 1080 and a 750x400 bitmap give 400*1080/750 = 576.
                    // Multiplying before dividing keeps the integer truncation to one step.
                    if (position == 0) {
                        // 按第一张图的宽高比调整轮播容器高度
                        int height = resource.getHeight() * screenWidth / resource.getWidth();
                        parent.getLayoutParams().height = height;
                        // The params object was changed in place, so a layout pass has to be
                        // requested for the new height to show.
                        parent.requestLayout();
                    }
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // False lets Glide still set the bitmap into imageView.
                    return false;
                }
            }).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pView) {
                    // "h5" needs a non-empty title. UrlJumpUtils gets the first try, and
                    // UrlWebViewActivity opens only when it reports no jump. Any other url_type
                    // ignores the tap.
                    if (TextUtils.equals("h5", data.url_type)) {
                        if (!TextUtils.isEmpty(data.title)) {
                            IncidentRecordUtils.recordIncidentNew(context, "2", data.coordinate);
                            UrlJumpUtils jumpUtils = new UrlJumpUtils();
                            boolean isJump = jumpUtils.jump(pView.getContext(), data.url, data.title);
                            if (!isJump) {
                                Intent intent = new Intent(pView.getContext(), UrlWebViewActivity.class);
                                // The coordinate is appended as an spm query, e.g. url "…/p" and
                                // coordinate "c1" give "…/p?spm=c1".
                                intent.putExtra("url", data.url + "?spm=" + data.coordinate);
                                intent.putExtra("title", data.title);
                                intent.putExtra("source", "app_home");

                                pView.getContext().startActivity(intent);
                            }
                        }
                    } else if (TextUtils.equals("h5_share", data.url_type)) {
                        // "h5_share" checks the url instead of the title and always opens the
                        // share page, with no UrlJumpUtils attempt.
                        if (!TextUtils.isEmpty(data.url)) {
                            IncidentRecordUtils.recordIncidentNew(context, "2", data.coordinate);
                            Intent intent = new Intent(pView.getContext(), ShareEarningWebViewActivity.class);
                            intent.putExtra("shopUrl", data.url + "?spm=" + data.coordinate);
                            intent.putExtra("source", "app_home");

                            pView.getContext().startActivity(intent);
                        }
                    }
                }
            });
        }
    }
}
