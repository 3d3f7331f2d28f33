/*
 * Shows a timed promotion for the first item of a block. initData stores the block and fills the
 * image, prices, title and tap target. update is then called with the current time in seconds and
 * switches between a start-date panel, a countdown and an ended panel. update reads only the
 * stored block, so it does nothing until initData has been given a block with at least one item.
 * Both methods read only items.get(0).
 */
package com.talnelin.mall.adapter.holder;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.DiscoverAdapter;
import com.talnelin.mall.bean.DiscoverDataBean;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.UrlJumpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PromotionGoodsHolder extends BaseHolder implements DiscoverAdapter.TimeUpdateListener {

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
     * Block bound by the last initData call, read again on every later update tick.
     */
    private DiscoverDataBean.Block block;

    public PromotionGoodsHolder(View itemView) {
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

    public void initData(final DiscoverDataBean.Block block) {
        this.block = block;
        // An empty item list skips all binding, leaving whatever the view showed before.
        if (block != null && block.items.size() > 0) {
            int height = block.items.get(0).config.height;
            // Image height keeps the configured aspect ratio at full screen width. With config 640
            // x 320 on a 1080 px screen this is 1080 * 320 / 640 = 540 px; multiplying before
            // dividing keeps integer precision.
            int newHeight = DensityUtil.getDisplyaMetrics(iv_logo.getContext()).widthPixels * height / block.items.get(0).config.width;
            iv_logo.getLayoutParams().height = newHeight;
            iv_logo.requestLayout();
            // An empty promotion price shows as ¥0.00 rather than a bare currency sign.
            if (TextUtils.isEmpty(block.items.get(0).promotion_price)) {
                tv_price.setText("¥0.00");
            } else {
                tv_price.setText("¥" + block.items.get(0).promotion_price);
            }
            tv_market_price.setText("¥" + block.items.get(0).origin_price);
            tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_title.setText(block.items.get(0).title);
            Glide.with(iv_logo.getContext()).load(block.items.get(0).image).into(iv_logo);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The url is read at tap time from the captured block; an empty url makes the
                    // tap do nothing.
                    if (!TextUtils.isEmpty(block.items.get(0).url)) {
                        UrlJumpUtils.urlJump(view.getContext(), block.items.get(0).url);
                    }
                }
            });
        }
    }

    @Override
    public void update(long time) {
        // Times are in seconds: started_at is multiplied by 1000 only to build a Date, while time
        // is compared directly with started_at and expired_at.
        if (block != null && block.items.size() > 0) {
            LogUtils.e("TAG", "update " + time);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日 HH:mm:ss");
            // The start date is formatted in the device's default time zone and locale, since the
            // formatter is built from a pattern alone.
            String startTime = simpleDateFormat.format(new Date(block.items.get(0).started_at * 1000L));
            // Restored on every tick because the ended branch blanks it; without this a view that
            // once showed the ended state would keep an empty market price.
            tv_market_price.setText("¥" + block.items.get(0).origin_price);
            //这个商品如果还没有到开始之后的十二小时之前，则显示开始时间
            if (time < block.items.get(0).started_at - 12 * 60 * 60) {
                ll_down_count.setVisibility(View.GONE);
                ll_start_time.setVisibility(View.VISIBLE);
                ll_end.setVisibility(View.GONE);
                tv_start_time.setText(startTime);
                ll_price.setBackgroundResource(R.color.c_76a505);
                tv_tips.setTextColor(tv_tips.getContext().getResources().getColor(R.color.c_76a505));
            }
            //如果这个商品已经过了结束时间，显示结束
            else {
                // Expiry is checked before the start comparison, so an item whose expired_at has
                // passed shows as ended even if time is still before started_at.
                long pTime = block.items.get(0).expired_at - time;
                if (pTime <= 0) {
                    ll_end.setVisibility(View.VISIBLE);
                    ll_down_count.setVisibility(View.GONE);
                    ll_start_time.setVisibility(View.GONE);
                    tv_market_price.setText("");
                    ll_price.setBackgroundResource(R.color.b2b2b2);
                    tv_tips.setBackgroundResource(R.drawable.shape_gray_button);
                    tv_tips.setTextColor(tv_tips.getContext().getResources().getColor(R.color.c_b3b3b3));
                } else {
                    // Inside the 12-hour window before start, the countdown targets started_at
                    // instead of expired_at; with started_at 100000 and time 60000, pTime becomes
                    // 40000.
                    if (time < block.items.get(0).started_at) {
                        tv_start_tips.setText("距离开始仅剩");
                        pTime = block.items.get(0).started_at - time;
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
                    // pTime 40000 splits into 40000 / 3600 = 11 hours, 40000 % 3600 / 60 = 6
                    // minutes and 40000 % 60 = 40 seconds. Hours are not capped at 24, so a sale
                    // ending in 30 hours shows 30.
                    tv_seconds.setText(itemView.getContext().getString(R.string.str_time_format, (pTime % 60)));
                    tv_minute.setText(itemView.getContext().getString(R.string.str_time_format, (pTime % 3600 / 60)));
                    tv_hour.setText(itemView.getContext().getString(R.string.str_time_format, (pTime / 3600)));
                }
            }
        }
    }
}
