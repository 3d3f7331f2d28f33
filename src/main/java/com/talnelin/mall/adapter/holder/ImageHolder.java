/*
 * Binds an image card that fills the screen width and may show an activity countdown. setData logs
 * the card's show event once per card, sizes the row from the card's cached or computed height,
 * loads the image and decides whether the countdown row is visible. As a
 * DiscoverAdapter.TimeUpdateListener, update(time) writes the current time into the bound card and
 * redraws the day, hour, minute and second fields; before the first setData it does nothing.
 */
package com.talnelin.mall.adapter.holder;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.DiscoverAdapter;
import com.talnelin.mall.bean.Card;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.LoadImgUtils;
import com.talnelin.mall.utils.UrlJumpUtils;

import java.lang.ref.WeakReference;

/**
 * 单纯的图片卡片，可带活动倒计时
 */

public class ImageHolder extends BaseHolder implements DiscoverAdapter.TimeUpdateListener{

    private int incidentCount =0;
    private Card incidentCard;
    private WeakReference<Context> context;
    ImageView iv_img;
    Fragment fragment;
    String pageUrl;
    private LinearLayout ll_count_down;
    private TextView dayView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondsView;
    private TextView tipsView;

    /**
     * The card bound last, kept so that update can refresh its countdown.
     */
    private Card card;

    public ImageHolder(View itemView, Context context, String pageUrl, Fragment fragment) {
        super(itemView);
        this.context = new WeakReference<>(context);
        this.fragment=fragment;
        this.pageUrl=pageUrl;
        iv_img= (ImageView) itemView.findViewById(R.id.iv_img);

        ll_count_down = (LinearLayout) itemView.findViewById(R.id.ll_count_down);
        dayView = (TextView) itemView.findViewById(R.id.tv_day);
        hourView = (TextView) itemView.findViewById(R.id.tv_hour);
        minuteView = (TextView) itemView.findViewById(R.id.tv_minute);
        secondsView = (TextView) itemView.findViewById(R.id.tv_seconds);
        tipsView = (TextView) itemView.findViewById(R.id.tv_tips);
    }

    public static ImageHolder  getHolder(Context context, ViewGroup parent, String pageUrl, Fragment fragment){
        View v= LayoutInflater.from(context).inflate(R.layout.image_item,parent,false);
        return   new ImageHolder(v,context,pageUrl,fragment);
    }


    public void setData(final Card card){
        this.card = card;
        // Reports card display once per card; the count is reset when a recycled holder is bound
        // to another card.
        if (incidentCard != card) {
            incidentCard = card;
            incidentCount = 0;
        }
        if (incidentCount <1 ){
            IncidentRecordUtils.cardShowIncident(context.get(),card.trace.data_str,pageUrl);
            incidentCount++;
        }

        // A card without a height gets one computed from its configured size and stored on it, so
        // later binds of the same card skip LoadImgUtils.
        if (card.height<=0) {
            LoadImgUtils loadImgUtils = new LoadImgUtils(context.get(), itemView);
            int height = loadImgUtils.updataImageView(iv_img, card.config.height, card.config.width, 0, 0);
            card.height = height;
        }

        // The row and the image both take the cached height, and the image takes the full display
        // width in pixels, so fitCenter scales the picture inside that box.
        itemView.getLayoutParams().height = card.height;
        iv_img.getLayoutParams().width = DensityUtil.getDisplyaMetrics(context.get()).widthPixels;
        iv_img.getLayoutParams().height = card.height;
        itemView.requestLayout();
        Glide.with(fragment).load(card.image).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).fitCenter().into(iv_img);
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty url leaves the tap without effect.
                if (!TextUtils.isEmpty(card.url)){
                    UrlJumpUtils.urlJump(pageUrl,context.get(),card.url);
                }
            }
        });
        // The countdown row shows only when the card has a start time and has not expired at its
        // stored now_time. For example, with started_at 100 and expired_at 500, a now_time of 500
        // still shows it, while 501 hides it.
        if (card.started_at > 0 && card.now_time <= card.expired_at) {
            ll_count_down.setVisibility(View.VISIBLE);
        }else {
            ll_count_down.setVisibility(View.GONE);
        }
    }

    @Override
    public void update(long time) {
        if(card != null) {
            card.now_time = time;
            updateCountDown(card);
        }
    }

    /**
     * Picks the target time by phase. At or before the start it counts down to started_at; after
     * expired_at it hides the row and stops; otherwise it counts down to expired_at.
     */
    private void updateCountDown(Card card) {
        long costTime;
        if (card.now_time <= card.started_at) {
            // 距离开始时间
            costTime = card.started_at - card.now_time;
            tipsView.setText("距离活动开始仅剩");
        } else if (card.now_time > card.expired_at) {
            // 活动已经结束
            tipsView.setText("活动已结束");
            ll_count_down.setVisibility(View.GONE);
            return;
        } else {
            // 距离结束时间
            costTime = card.expired_at - card.now_time;
            tipsView.setText("距离活动结束仅剩");
        }
        // costTime is split as seconds. For 90061 this gives 1 day, 1 hour (3661 / 3600), 1 minute
        // (61 / 60) and 1 second, each shown through str_time_format.
        long days = costTime / 86400;
        long hours = (costTime % 86400) / 3600;
        long minutes = (costTime % 3600) / 60;
        long seconds = costTime % 60;
        dayView.setText(itemView.getContext().getString(R.string.str_time_format, days));
        hourView.setText(itemView.getContext().getString(R.string.str_time_format, hours));
        minuteView.setText(itemView.getContext().getString(R.string.str_time_format, minutes));
        secondsView.setText(itemView.getContext().getString(R.string.str_time_format, seconds));
    }
}
