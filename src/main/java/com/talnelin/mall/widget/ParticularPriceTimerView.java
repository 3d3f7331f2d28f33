/*
 * Shows a special price, optionally with a struck-through original price, under a countdown that
 * restyles itself by status. The (Context, boolean) constructor inflates one of two layouts, binds
 * the views and creates a CountDownUtil on tvHopeNext with a callback. setParticularData parses
 * the start and end times and hands them to that CountDownUtil. When it reports a status, the
 * callback writes both prices and forwards the status to any outside listener. It then sets the
 * texts, colors, background and right margin for that status. Only that constructor creates the
 * views and CountDownUtil, so setParticularData needs an instance built with it.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelin.mall.R;
import com.talnelin.mall.utils.BitmapUtils;
import com.talnelin.mall.utils.CountDownUtil;
import com.talnelin.mall.utils.DateUtils;
import com.talnelin.mall.utils.Utils;

/**
 * 主要用途:统一整合limitPrice+originPice,只是处理价格展示的页面布局样式。但不处理界面上面的点击事件。交给不同界面自行处理。
 * 主要功能：1、价格样式的布局。2、剩余时间的时间转变。3、价格根据转变态的刷新需要，对外提供接口。
 */
public class ParticularPriceTimerView extends RelativeLayout {
    @BindView(R.id.tv_now_price)
    TextView tvNowPrice;
    @BindView(R.id.tv_activity_end)
    TextView tvActivityEnd;
    @BindView(R.id.tv_hope_next)
    TextView tvHopeNext;
    @BindView(R.id.tv_preferentinal_limit)
    TextView tvPreferentinal;
    @BindView(R.id.rl_bg)
    RelativeLayout rlLimitBg;
    @BindView(R.id.rl_time_2)
    RelativeLayout rlTimeInfo;

    private Context context;
    private View contentView;
    /**
     * Without an original price this is a detached TextView, so the callback's price writes to it
     * never show.
     */
    TextView tvOriginPrice;
    private CountDownUtil countDownUtil;
    /**
     * Parsed from started_at and shown as the start date and time in status 1.
     */
    private long startAt;
    private long endAt;
    private ParticularPriceRefresh particularPriceRefresh;
    /**
     * Read by the callback to parse both prices, so it must be set before the countdown reports
     * any status.
     */
    private ParticularEntity particularEntity;
    /**
     * Picks rounded or plain backgrounds, read each time setBackground runs.
     */
    private boolean isHaveRoundCorner;

    /**
     * 如果是有原价以及特价，就传入true
     *
     * @param context
     * @param ishasOriginOrice
     */
    public ParticularPriceTimerView(Context context, boolean ishasOriginOrice) {
        super(context);
        // The AttributeSet constructors skip this, which leaves the bound views and countDownUtil
        // null.
        initData(context, ishasOriginOrice);
    }

    public ParticularPriceTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParticularPriceTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initData(final Context context, boolean ishasOriginOrice) {
        this.context = context;
        if (ishasOriginOrice) {
            // Inflating with this as parent but not attached gives the layout's root params, and
            // addView then attaches it.
            contentView = LayoutInflater.from(context).inflate(R.layout.particular_twoprice_view, this, false);
            tvOriginPrice = (TextView) contentView.findViewById(R.id.tv_origin_price);
            // setFlags replaces the paint's whole flag set with just the strike-through flag.
            tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.particular_price_view, this, false);
            tvOriginPrice = new TextView(context);
        }
        this.addView(contentView);
        // Binding has to come before CountDownUtil is created, since tvHopeNext is passed into it
        // and would otherwise be null.
        ButterKnife.bind(this, contentView);
        countDownUtil = new CountDownUtil(context, tvHopeNext);
        countDownUtil.setParticularPriceRefresh(new CountDownUtil.ParticularPriceRefresh() {
            @Override
            public void particularActivityGoing(int status) {
                // White is the default; status 1 and status 4 override it below.
                tvHopeNext.setTextColor(tvHopeNext.getContext().getResources().getColor(R.color.white));
                RelativeLayout.LayoutParams layoutParamsTimeInfo = (LayoutParams) rlTimeInfo.getLayoutParams();
                // Float.parseFloat throws if either price string is null or not numeric.
                tvNowPrice.setText(Utils.getPrice(Float.parseFloat(particularEntity.particular_price)));
                tvOriginPrice.setText("￥" + Utils.getPrice(Float.parseFloat(particularEntity.origin_price)));
                // The outside listener hears the status before this view restyles for it.
                if (particularPriceRefresh != null) {
                    particularPriceRefresh.particularActivityGoing(status);
                }

                // Status 1 shows the start time in green, 2 counts down to the end in red, 3
                // counts down to the start in green, and 4 shows the ended state in gray. Any
                // other value only updates the prices and the text color.
                switch (status) {
                    case 1:  // 开始整点时间
                        String timeStartString = DateUtils.getDate(startAt) + DateUtils.getTime(startAt);
                        tvActivityEnd.setText(timeStartString);
                        tvHopeNext.setText(R.string.start_really);
                        tvHopeNext.setTextColor(tvHopeNext.getContext().getResources().getColor(R.color.black));
                        setBackground(context, 1);
                        tvPreferentinal.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.c_76a505));
                        layoutParamsTimeInfo.rightMargin = com.talnelin.mall.utils.DensityUtil.dip2px(rlLimitBg.getContext(), 16f);//rlTimeInfo的右边间距根据不同的状态而进行动态控制
                        break;
                    case 2://正常流程进行限购时间
                        tvActivityEnd.setText("距离结束仅剩");
                        setBackground(context, 2);
                        tvHopeNext.setTextColor(tvHopeNext.getContext().getResources().getColor(R.color.white));
                        tvPreferentinal.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.e72646));
                        layoutParamsTimeInfo.rightMargin = com.talnelin.mall.utils.DensityUtil.dip2px(rlLimitBg.getContext(), 21f);
                        break;
                    case 3:
                        tvActivityEnd.setText("距离开始仅剩");
                        tvHopeNext.setText("");
                        setBackground(context, 3);
                        tvHopeNext.setTextColor(tvHopeNext.getContext().getResources().getColor(R.color.white));
                        tvPreferentinal.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.c_76a505));
                        layoutParamsTimeInfo.rightMargin = com.talnelin.mall.utils.DensityUtil.dip2px(rlLimitBg.getContext(), 21f);
                        break;

                    case 4:  //已经结束
                        tvHopeNext.setText(R.string.activity_end);
                        rlLimitBg.setBackgroundColor(rlLimitBg.getContext().getResources().getColor(R.color.gray_other));
                        tvActivityEnd.setVisibility(GONE);
                        setBackground(context, 4);
                        tvHopeNext.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.b2b2b2));
                        tvPreferentinal.setTextColor(tvPreferentinal.getContext().getResources().getColor(R.color.b2b2b2));
                        tvPreferentinal.setBackgroundResource(R.drawable.round_rect_gray);
                        layoutParamsTimeInfo.rightMargin = com.talnelin.mall.utils.DensityUtil.dip2px(rlLimitBg.getContext(), 16f);
                        break;
                }
                // The params were changed in place, so setting them again applies the new margin.
                rlTimeInfo.setLayoutParams(layoutParamsTimeInfo);

            }
        });

    }

    /**
     * Statuses 1 and 3 share the green image, 2 uses red and 4 gray. With round corners on, the
     * resource is decoded into a new bitmap on every call and rounded by BitmapUtils.
     */
    private void setBackground(Context context, int status) {
        switch (status) {
            case 1:
                if (isHaveRoundCorner) {
                    rlLimitBg.setBackground(new BitmapDrawable(BitmapUtils.createRoundConerImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.price_bg_green), 0, 0, 10, 10)));
                } else {
                    rlLimitBg.setBackgroundResource(R.drawable.price_bg_green);
                }
                break;
            case 2:
                if (isHaveRoundCorner) {
                    rlLimitBg.setBackground(new BitmapDrawable(BitmapUtils.createRoundConerImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.price_bg_red), 0, 0, 10, 10)));
                } else {
                    rlLimitBg.setBackgroundResource(R.drawable.price_bg_red);
                }
                break;
            case 3:
                if (isHaveRoundCorner) {
                    rlLimitBg.setBackground(new BitmapDrawable(BitmapUtils.createRoundConerImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.price_bg_green), 0, 0, 10, 10)));
                } else {
                    rlLimitBg.setBackgroundResource(R.drawable.price_bg_green);
                }
                break;
            case 4:
                if (isHaveRoundCorner) {
                    rlLimitBg.setBackground(new BitmapDrawable(BitmapUtils.createRoundConerImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.price_bg_gray), 0, 0, 10, 10)));
                } else {
                    rlLimitBg.setBackgroundResource(R.drawable.price_bg_gray);
                }
                break;
        }
    }

    /**
     * Keeps the entity for the price parsing and passes both parsed times to countDownUtil, which
     * then drives the status callback.
     */
    public void setParticularData(ParticularEntity particularData) {
        this.particularEntity = particularData;
        startAt = DateUtils.getTime(particularData.started_at);
        countDownUtil.setStartAt(startAt);
        endAt = DateUtils.getTime(particularData.expired_at);
        countDownUtil.setEndAt(endAt);
    }


    public boolean isHaveRoundCorner() {
        return isHaveRoundCorner;
    }

    /**
     * Only backgrounds set after this call change; the current one stays until the next status.
     */
    public void setIsHaveRoundCorner(boolean haveRoundCorner) {
        isHaveRoundCorner = haveRoundCorner;
    }

    public void setParticularPriceRefresh(ParticularPriceRefresh particularPriceRefresh) {
        this.particularPriceRefresh = particularPriceRefresh;
    }

    /**
     * Receives the same status value the view uses, before the view restyles.
     */
    public interface ParticularPriceRefresh {
        void particularActivityGoing(int status);
    }

    /**
     * Both prices are strings that the callback parses with Float.parseFloat, so they must be
     * numeric.
     */
    public static class ParticularEntity {
        public ParticularEntity(String originPrice, String particularPrice, String startAt, String endAt) {
            this.origin_price = originPrice;
            this.particular_price = particularPrice;
            this.started_at = startAt;
            this.expired_at = endAt;
        }

        public String origin_price;//原价
        public String particular_price;//特价
        public String started_at;//特价开始时间
        public String expired_at;//特价结束时间

    }
}
