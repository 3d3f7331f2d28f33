/*
 * Shows a vertical list of timed sale cells, one per TopicItem of the bound TopicParam. setData
 * rebuilds the cells only when a different TopicParam instance arrives. Each ParticularItemCell
 * inflates its own layout and binds its views through ButterKnife. It also loads its background
 * image with Glide, resizes the image view from the decoded bitmap, and registers a CountDownUtil
 * callback that switches the time and description views between states. All cells use the holder's
 * Context.
 */
package com.talnelin.mall.adapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.TopicItem;
import com.talnelin.mall.bean.TopicParam;
import com.talnelin.mall.utils.CountDownUtil;
import com.talnelin.mall.utils.DateUtils;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.UIResize;

public class ParticularItemHolder extends RecyclerView.ViewHolder {
    private Context context;
    /**
     * TopicParam last rendered, compared by identity so rebinding the same instance keeps the
     * existing cells and their countdowns.
     */
    private TopicParam curTopicParam;

    public ParticularItemHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    public void setData(TopicParam topicParam) {
        if (topicParam != curTopicParam) {
            // The row view must be a LinearLayout. Old cells are removed first so cells never pile
            // up across binds.
            LinearLayout llParent = (LinearLayout) itemView;
            llParent.removeAllViews();
            for (TopicItem topicItem : topicParam.items) {
                ParticularItemCell particularItemCell = new ParticularItemCell(topicItem, llParent);
                llParent.addView(particularItemCell.contentView);
            }
            curTopicParam = topicParam;
        }
    }

    class ParticularItemCell {
        /**
         * Root of the inflated item_particular layout, which setData adds to the holder's
         * LinearLayout.
         */
        View contentView;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_description)
        TextView tvDescription;
        @BindView(R.id.tv_description2)
        TextView tvDescription2;
        @BindView(R.id.iv_bg)
        ImageView ivBg;
        @BindView(R.id.iv_bg_gone)
        ImageView ivBgGone;
        /**
         * Created with the cell, so it posts to the looper of the thread that builds the cell.
         */
        private Handler handler = new Handler();

        public ParticularItemCell(final TopicItem topicItem, LinearLayout parent) {
            // Start time parsed once and reused by the not-started state to print the start date
            // and time.
            final long startAt = DateUtils.getTime(topicItem.start_at);
            contentView = LayoutInflater.from(context).inflate(R.layout.item_particular, parent, false);
            ButterKnife.bind(this, contentView);
            // The Glide load starts only on the main thread, and otherwise ivBg keeps what the
            // layout gives it. Images from this load skip the disk cache.
            if (Util.isOnMainThread()) {
                Glide.with(context)
                        .load(topicItem.image)
                        .placeholder(R.drawable.default_logo)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .bitmapTransform(new BitmapTransformation(context) {
                            @Override
                            protected Bitmap transform(BitmapPool pool, final Bitmap toTransform, int outWidth, int outHeight) {
                                // Glide runs transformations off the main thread, so the resize of
                                // ivBg to the bitmap's width and height is posted to the handler
                                // rather than done here. The bitmap itself is returned unchanged.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int width=toTransform.getWidth();
                                        int height=toTransform.getHeight();
                                        UIResize.resetViewHeight(context, ivBg, width, height, 0, 0);
                                    }
                                });
                                LogUtils.d("ParticularItemCell", "come_in2");
                                return toTransform;
                            }

                            @Override
                            public String getId() {
                                // Glide uses this id in the cache key for the transformed result,
                                // so the key differs for each image address.
                                return topicItem.image + "bg";
                            }
                        })
                        .into(ivBg);
            }
            // Starts with no right margin; only the ended state adds one.
            setTvDescriptionMarginRight(0);
//          设置时间
            CountDownUtil countDownUtil = new CountDownUtil(context, topicItem.start_at, topicItem.expired_at, tvTime);
            // 12 * 3600 * 1000 = 43,200,000 ms, or twelve hours, handed to CountDownUtil through
            // setParticularBeforeDuration.
            countDownUtil.setParticularBeforeDuration(12 * 3600 * 1000);
            countDownUtil.setParticularPriceRefresh(new CountDownUtil.ParticularPriceRefresh() {

                @Override
                public void particularActivityGoing(int status) {
                    // The status codes come from CountDownUtil. Code 1 prints the start date and
                    // time with a second label and hides tvTime. Codes 2 and 3 show tvTime under a
                    // countdown caption. Code 4 hides tvTime and sets a 50dp right margin on the
                    // caption. Other values leave the views as they are.
                    switch (status) {
                        case 1://未开始
                            tvDescription.setTextSize(15);
                            String timeStartString = DateUtils.getDate(startAt) + DateUtils.getTime(startAt);
                            tvDescription.setText(timeStartString);
                            tvDescription2.setText("开抢");
                            tvDescription2.setVisibility(View.VISIBLE);
                            tvTime.setVisibility(View.GONE);
                            tvDescription2.setVisibility(View.VISIBLE);
                            break;
                        case 2://正在进行中
                            tvDescription.setTextSize(24);
                            tvTime.setVisibility(View.VISIBLE);
                            tvDescription.setVisibility(View.VISIBLE);
                            tvDescription.setText("结束倒计时");
                            tvDescription2.setVisibility(View.GONE);
                            break;
                        case 3://开始时间显示
                            tvDescription.setTextSize(24);
                            tvTime.setVisibility(View.VISIBLE);
                            tvDescription.setVisibility(View.VISIBLE);
                            tvDescription.setText("开抢倒计时");
                            tvDescription2.setVisibility(View.GONE);
                            break;
                        case 4:      // 抢购结束不显示其他东西
                            tvDescription.setTextSize(24);
                            tvTime.setVisibility(View.GONE);
                            tvDescription.setVisibility(View.VISIBLE);
                            tvDescription.setText("抢购结束");
                            setTvDescriptionMarginRight(50);
                            tvDescription2.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                    LogUtils.d("ParticularItemCell", "status:" + status);
                }
            });

        }

        /**
         * Takes a value in dp and converts it to pixels; the cast needs tvDescription to sit in a
         * RelativeLayout.
         */
        private void setTvDescriptionMarginRight(int marginRight) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvDescription.getLayoutParams();
            layoutParams.rightMargin = DensityUtil.dip2px(context, marginRight);
            tvDescription.setLayoutParams(layoutParams);
        }
    }

    class Item {
        String width;
        String height;
        String start_at;
        String end_at;
    }
}
