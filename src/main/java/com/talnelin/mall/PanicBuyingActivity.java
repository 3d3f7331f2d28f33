/*
 * Loads the rush-sale time slots with one POST and, on success, builds a ViewPager with one page
 * per slot, starting on the slot chosen by currentIndex, plus an optional banner. The same empty
 * view covers a failed request, a non-zero ret and an empty timeline. Pages subscribe through
 * addAppBarOffsetListener and are then told of every AppBarLayout offset change.
 */
package com.talnelin.mall;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.talnelin.mall.adapter.PanicBuyingAdapter;
import com.talnelin.mall.bean.TimeLineBean;
import com.talnelin.mall.bean.TimeLineDataBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.TestTrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 限时抢购：取抢购时间段（/v2/promotion/rush/timeline），每个时间段一页 PanicBuyingFragment，
 * 默认停在“进行中”的时间段；顶部广告图与时间段标签在 AppBarLayout 里，
 * AppBarLayout 的位移转给各页（只有完全展开时才允许下拉刷新）。
 */
public class PanicBuyingActivity extends BaseAppCompatActivity implements GsonRequestHelper.OnResponseListener {

    /**
     * 页面接收 AppBarLayout 位移
     */
    public interface OnAppBarLayoutOffsetListener {
        /**
         * verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses.
         */
        void offsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    /**
     * 时间段接口的返回
     */
    static class TimeLineBaseBean {
        /**
         * onSuccess accepts the body only when ret is 0 and data holds a non-empty timeline.
         */
        int ret;
        TimeLineDataBean data;
        String msg;
    }

    /**
     * Called in registration order on each offset change; null and duplicate listeners are
     * ignored, and nothing in this class removes one.
     */
    private final List<OnAppBarLayoutOffsetListener> offsetListeners = new ArrayList<>();
    private AppBarLayout appBarLayout;
    private ViewPager viewPager;
    private TestTrip tabStrip;
    private ImageView adView;
    private TextView emptyView;
    private PanicBuyingAdapter panicBuyingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panic_buying);
        setTitle(getResources().getString(R.string.s2_panic_buying));
        appBarLayout = (AppBarLayout) findViewById(R.id.panic_app_bar);
        viewPager = (ViewPager) findViewById(R.id.panic_view_pager);
        tabStrip = (TestTrip) findViewById(R.id.panic_tab_strip);
        adView = (ImageView) findViewById(R.id.panic_ad_image);
        emptyView = (TextView) findViewById(R.id.tv_panic_empty);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                for (int i = 0; i < offsetListeners.size(); i++) {
                    offsetListeners.get(i).offsetChanged(appBarLayout, verticalOffset);
                }
            }
        });
        getTimeLine();
    }

    public void addAppBarOffsetListener(OnAppBarLayoutOffsetListener listener) {
        if (listener != null && !offsetListeners.contains(listener)) {
            offsetListeners.add(listener);
        }
    }

    private void getTimeLine() {
        Map<String, String> params = new HashMap<>();
        // The only parameter is the stored access token.
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_PROMOTION_RUSH_TIME_LINE, TimeLineBaseBean.class, params, true, null);
        helper.setOnResponseListener(this);
    }

    @Override
    public void onSuccess(Object response) {
        // Any other response type is ignored and leaves the screen as it was.
        if (!(response instanceof TimeLineBaseBean)) {
            return;
        }
        TimeLineBaseBean bean = (TimeLineBaseBean) response;
        // In these cases the pager gets no adapter, so only the empty view is shown.
        if (bean.ret != 0 || bean.data == null || bean.data.getTimeline() == null
                || bean.data.getTimeline().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        showAd(bean.data);
        List<TimeLineBean> timeLine = bean.data.getTimeline();
        panicBuyingAdapter = new PanicBuyingAdapter(getSupportFragmentManager(), timeLine, bean.data, this);
        viewPager.setAdapter(panicBuyingAdapter);
        // Jumps straight to the chosen slot without a scroll animation, before the strip is
        // attached to the pager.
        viewPager.setCurrentItem(currentIndex(timeLine), false);
        tabStrip.setViewPager(viewPager);
    }

    /**
     * 第一个进行中的时间段；没有就第一个未开始的；都没有就第一页
     */
    static int currentIndex(List<TimeLineBean> timeLine) {
        // Remembers only the first pending slot while scanning for an opening one. Statuses [x,
        // pending, opening] give 2, [x, pending, pending] give 1, and [x, x] give 0; a null status
        // matches neither.
        int pending = -1;
        for (int i = 0; i < timeLine.size(); i++) {
            String status = timeLine.get(i).getStatus();
            if ("opening".equals(status)) {
                return i;
            }
            if (pending < 0 && "pending".equals(status)) {
                pending = i;
            }
        }
        return pending < 0 ? 0 : pending;
    }

    private void showAd(TimeLineDataBean data) {
        // Only the first ad is used; the banner is hidden when the list is missing or empty, or
        // when its first image is empty.
        if (data.getAd() == null || data.getAd().isEmpty() || TextUtils.isEmpty(data.getAd().get(0).getImage())) {
            adView.setVisibility(View.GONE);
            return;
        }
        final TimeLineDataBean.AD ad = data.getAd().get(0);
        adView.setVisibility(View.VISIBLE);
        // The placeholder shows until the image has loaded.
        Glide.with(this).load(ad.getImage()).placeholder(R.drawable.default_logo).into(adView);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpUtils.urlJump(PanicBuyingActivity.this, ad.getUrl());
            }
        });
    }

    @Override
    public void onError(VolleyError error) {
        emptyView.setVisibility(View.VISIBLE);
    }
}
