/*
 * Builds and fills one page of a banner carousel. createView inflates the item layout and keeps
 * its views; UpdateUI then binds a BannerBean to them, so createView must run first. The image
 * loads through Glide with a placeholder. For the first banner, the loaded bitmap's proportions
 * set the height of the parent container once, and the result is cached in data.height. Tapping
 * the image opens data.url through UrlJumpUtils when it is not empty.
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
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.BannerBean;
import com.talnelin.mall.utils.UrlJumpUtils;

public class BannerItemHolder implements Holder<BannerBean>{
    private View view;
    private ImageView imageView;
    private TextView title;
    private ImageView arrowView;
    private View parent;

    /**
     * The container whose height is fitted to the first banner image.
     */
    public BannerItemHolder(View parantView) {
        parent = parantView;
    }

    @Override
    public View createView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
        imageView = (ImageView)view.findViewById(R.id.banner_img);
        title = (TextView)view.findViewById(R.id.title);
        arrowView = (ImageView)view.findViewById(R.id.arrow);
        return view;
    }

    @Override
    public void UpdateUI(final Context context, final int position, final BannerBean data) {
        // A null bean leaves the views showing whatever they held before.
        if (data == null)
            return;
        if(TextUtils.isEmpty(data.title)){
            title.setVisibility(View.GONE);
        }else{
            title.setVisibility(View.VISIBLE);
            title.setText(data.title);
        }
        // CENTER keeps the placeholder unscaled while loading; the scale type is switched to
        // CENTER_CROP only when a bitmap is ready, so the error image stays centered.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        Glide.with(context)
                .load(data.image)
                .asBitmap()
                .placeholder(R.drawable.default_icon)//占位图，防止加载中白屏
                .error(R.drawable.default_icon)//加载失败时显示的图片
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<Bitmap> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap> target, boolean b, boolean b1) {
                        // 首张图按宽度等比计算容器高度
                        if(position==0&&data.height<=0) {
                            int dstHeight = (bitmap.getHeight() * parent.getWidth() / bitmap.getWidth());
                            data.height = dstHeight;
                            parent.getLayoutParams().height = dstHeight;
                            parent.requestLayout();
                        }
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Returning false lets Glide still put the bitmap into the ImageView after
                        // this callback.
                        return false;
                    }
                })
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null url makes the tap do nothing.
                if(!TextUtils.isEmpty(data.url)){
                    UrlJumpUtils.urlJump(context,data.url);
                }
            }
        });
    }

}
