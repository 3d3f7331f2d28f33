/*
 * Shows a timed promotion for a single card, with its logo loaded through a hand-built Glide
 * target. initData stores the card, fills the prices, title and tap target, and starts a bitmap
 * load. When the bitmap arrives, the image height is set to the screen width times the bitmap's
 * aspect ratio. update then takes the current time in seconds and switches between a start-date
 * panel, a countdown and an ended panel. The target kept in logoTarget is cleared on each rebind,
 * so a reused holder drops the previous card's load.
 */
package com.talnelin.mall.adapter.holder;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.DiscoverAdapter;
import com.talnelin.mall.bean.Card;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.UrlJumpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PromotionStoreHolder extends BaseHolder implements DiscoverAdapter.TimeUpdateListener {

    private TextView tv_seconds;
    private TextView tv_minute;
    private TextView tv_hour;
    private LinearLayout ll_down_count;
    private LinearLayout ll_start_time;
    private TextView tv_start_time;

    private ImageView iv_logo;
    private TextView tv_title;

    private LinearLayout ll_price;
    private TextView tv_price;
    private TextView tv_market_price;
    private TextView tv_tips;

    private LinearLayout ll_end;
    private TextView tv_start_tips;
    /**
     * Card bound by the last initData call; update does nothing while it is null.
     */
    private Card card;
    /**
     * Target of the most recent logo load, kept so the next bind can cancel it.
     */
    private SimpleTarget<Bitmap> logoTarget;

    public PromotionStoreHolder(View itemView) {
        super(itemView);
        tv_seconds = (TextView) itemView.findViewById(R.id.tv_seconds);
        tv_minute = (TextView) itemView.findViewById(R.id.tv_minute);
        tv_hour = (TextView) itemView.findViewById(R.id.tv_hour);
        ll_down_count = (LinearLayout) itemView.findViewById(R.id.ll_down_count);
        ll_start_time = (LinearLayout) itemView.findViewById(R.id.ll_start_time);
        tv_start_time = (TextView) itemView.findViewById(R.id.tv_start_time);
        iv_logo = (ImageView) itemView.findViewById(R.id.iv_logo);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        ll_price = (LinearLayout) itemView.findViewById(R.id.ll_price);
        tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        tv_market_price = (TextView) itemView.findViewById(R.id.tv_market_price);
        tv_tips = (TextView) itemView.findViewById(R.id.tv_tips);
        ll_end = (LinearLayout) itemView.findViewById(R.id.ll_end);
        tv_start_tips = (TextView) itemView.findViewById(R.id.tv_start_tips);
    }

    public void initData(final Card card) {
        this.card = card;
        if (card != null) {
            if (TextUtils.isEmpty(card.promotion_price)) {
                tv_price.setText("¥0.00");
            } else {
                tv_price.setText("¥" + card.promotion_price);
            }
            tv_market_price.setText("¥" + card.origin_price);
            tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_title.setText(card.title);
            // Clearing the old target cancels its request and, through onLoadCleared, shows the
            // default logo until the new bitmap arrives. A late result for the previous card
            // therefore cannot land in this view.
            if (logoTarget != null) {
                Glide.clear(logoTarget);
            }
            // load at original size so the view height can follow the image's aspect ratio
            logoTarget = Glide.with(iv_logo.getContext()).load(card.image).asBitmap().into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                // Glide sets this through setRequest when the load begins; Glide.clear later finds
                // the load through getRequest.
                private Request request;

                @Override
                public void onLoadStarted(Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // A failed load shows the default logo but leaves the image height as it was.
                    iv_logo.setImageResource(R.drawable.default_logo);
                }

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    LogUtils.e("width:", width + "");
                    LogUtils.e("height:", height + "");
                    // Height stays zero if either dimension is zero, which also avoids dividing by
                    // zero. A 750 x 375 bitmap on a 1080 px screen gives 1080 * 375 / 750 = 540
                    // px.
                    int newHeight = 0;
                    if (width != 0 && height != 0) {
                        newHeight = DensityUtil.getDisplyaMetrics(itemView.getContext()).widthPixels * height / width;
                    }
                    LogUtils.e("newHeight:", newHeight + "");
                    // The height is set before requestLayout, so the next layout pass uses it
                    // together with the new bitmap.
                    iv_logo.getLayoutParams().height = newHeight;
                    iv_logo.setImageBitmap(resource);
                    iv_logo.requestLayout();
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    iv_logo.setImageResource(R.drawable.default_logo);
                }

                @Override
                public void setRequest(Request request) {
                    this.request = request;
                }

                @Override
                public Request getRequest() {
                    // The request is kept so a recycled holder can clear its earlier load.
                    return request;
                }

                // Start and stop of the Glide lifecycle leave the image untouched; onDestroy and
                // onLoadCleared are the callbacks that reset it.
                @Override
                public void onStart() {
                }

                @Override
                public void onStop() {
                    // Destroy resets the image to the default logo so a stale picture is
                    // not left behind.
                }

                @Override
                public void onDestroy() {
                    iv_logo.setImageResource(R.drawable.default_logo);
                }

            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The goods url is read when tapped; an empty url makes the tap do nothing.
                    if (!TextUtils.isEmpty(card.goods_url)) {
                        UrlJumpUtils.urlJump(view.getContext(), card.goods_url);
                    }
                }
            });
        }
    }

    @Override
    public void update(long time) {
        // All times here are in seconds: started_at is multiplied by 1000 only to build the Date
        // for display.
        if (card != null) {
            LogUtils.e("TAG", "update " + time);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日 HH:mm:ss");
            String startTime = simpleDateFormat.format(new Date(card.started_at * 1000L));
            // Reset on each tick because the ended branch blanks it, so a card that leaves that
            // state gets its market price back.
            tv_market_price.setText("¥" + card.origin_price);
            //这个商品如果还没有到开始之后的十二小时之前，则显示开始时间
            if (time < card.started_at - 12 * 60 * 60) {
                ll_down_count.setVisibility(View.GONE);
                ll_start_time.setVisibility(View.VISIBLE);
                ll_end.setVisibility(View.GONE);
                tv_start_time.setText(startTime);
                ll_price.setBackgroundResource(R.color.c_76a505);
                tv_tips.setTextColor(tv_tips.getContext().getResources().getColor(R.color.c_76a505));
            }
            //如果这个商品已经过了结束时间，显示结束
            else {
                // Expiry is tested first, so a card past expired_at shows as ended whatever its
                // start time.
                long pTime = card.expired_at - time;
                if (pTime <= 0) {
                    ll_end.setVisibility(View.VISIBLE);
                    ll_down_count.setVisibility(View.GONE);
                    ll_start_time.setVisibility(View.GONE);
                    tv_market_price.setText("");
                    ll_price.setBackgroundResource(R.color.b2b2b2);
                    tv_tips.setBackgroundResource(R.drawable.shape_gray_button);
                    tv_tips.setTextColor(tv_tips.getContext().getResources().getColor(R.color.c_b3b3b3));
                } else {
                    if (time < card.started_at) {
                        tv_start_tips.setText("距离开始仅剩");
                        // Before start the countdown switches to started_at; with started_at
                        // 200000 and time 160000, pTime becomes 40000.
                        pTime = card.started_at - time;
                        ll_price.setBackgroundResource(R.color.c_76a505);
                        tv_tips.setBackgroundResource(R.drawable.shape_green_button);
                        tv_tips.setTextColor(tv_tips.getContext().getResources().getColor(R.color.c_76a505));
                    } else {
                        tv_start_tips.setText("距离结束仅剩");
                        ll_price.setBackgroundResource(R.color.background_red);
                        tv_tips.setBackgroundResource(R.drawable.shape_green_button);
                        tv_tips.setTextColor(tv_tips.getContext().getResources().getColor(R.color.background_red));
                    }
                    ll_down_count.setVisibility(View.VISIBLE);
                    ll_start_time.setVisibility(View.GONE);
                    ll_end.setVisibility(View.GONE);
                    // 40000 seconds shows as 11 hours, 6 minutes and 40 seconds via / 3600, % 3600
                    // / 60 and % 60. Hours are not capped at 24.
                    tv_seconds.setText(itemView.getContext().getString(R.string.str_time_format, (pTime % 60)));
                    tv_minute.setText(itemView.getContext().getString(R.string.str_time_format, (pTime % 3600 / 60)));
                    tv_hour.setText(itemView.getContext().getString(R.string.str_time_format, (pTime / 3600)));
                }
            }
        }
    }
}
