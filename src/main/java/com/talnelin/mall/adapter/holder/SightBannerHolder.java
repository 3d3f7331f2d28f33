/*
 * Binds a list of cards to an image carousel that can scroll by itself inside a list row. Every
 * bind logs a show event for the first card. The carousel is rebuilt only when the list instance
 * differs from the one stored under "curCards", so binding the same list again keeps the current
 * page and timer. A rebuild sizes the banner from the first card's configured aspect ratio and
 * installs page views and a page listener that logs further show events. It then turns autoplay
 * and swiping on or off by page count and posts a BannerNotifyEvent carrying the banner.
 */
package com.talnelin.mall.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.Card;
import com.talnelin.mall.event.BannerNotifyEvent;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.widget.SightImageHolderView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * desc:轮播横幅
 */

public class SightBannerHolder extends BaseHolder {
    /**
     * Banner height in pixels, computed from the screen width and the first card's configured
     * ratio.
     */
    int height;
    /**
     * -1 means not yet measured; onPageSelected fills it once from the top of the window's visible
     * frame.
     */
    int statusBarHeight = -1;
    Fragment fragment;

    private ConvenientBanner sightBanner;
    private WeakReference<Context> context;
    String pageUrl;
    //加载广告轮播图
    private boolean isTuring;
    /**
     * Holds the last bound list under the single key "curCards", compared by identity to decide
     * whether to rebuild.
     */
    private Map<String, List<Card>> cardsMap;
    /**
     * Counts show events sent from page changes; it is never reset, even when a new list is bound.
     */
    private int incidentCount = 0;

    /**
     * The context is held weakly, so context.get() returns null once the context has been
     * collected.
     */
    public SightBannerHolder(View itemView, final Context context, String pageUrl,Fragment fragment) {
        super(itemView);
        this.fragment =fragment;
        this.context = new WeakReference<>(context);
        this.pageUrl = pageUrl;
        sightBanner = (ConvenientBanner) itemView.findViewById(R.id.sightBanner);
    }

    public static SightBannerHolder getHolder(Context context, ViewGroup parent, String pageUrl,Fragment fragment) {
        View v = LayoutInflater.from(context).inflate(R.layout.sight_banner, parent, false);
        return new SightBannerHolder(v, context, pageUrl,fragment);
    }


    /**
     * Precondition: cards is non-empty, because cards.get(0) throws IndexOutOfBoundsException on
     * an empty list.
     */
    public void setData(final List<Card> cards) {
        if (cardsMap == null) {
            cardsMap = new HashMap<>();
        }
        Card card = cards.get(0);
        IncidentRecordUtils.cardShowIncident(context.get(), card.trace.data_str, pageUrl);
        List<Card> curCards = cardsMap.get("curCards");
        // This is a reference comparison: a new list with equal contents still rebuilds, while the
        // same list changed in place does not.
        if (curCards != cards) {
            final List<Card> networkImages = new ArrayList<Card>();
            networkImages.addAll(cards);
            try {
                int height = card.config.height;
                // Keeps the configured aspect ratio at full screen width, e.g. 1080 px wide with a
                // 750x300 config gives 1080*300/750 = 432 px; multiplying first keeps integer
                // precision.
                this.height = (context.get().getResources().getDisplayMetrics().widthPixels * height) / card.config.width;
                sightBanner.getLayoutParams().height = this.height;
                LogUtils.e("bannerHeight=", "" + this.height);
                sightBanner.requestLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sightBanner.setPages(new CBViewHolderCreator<SightImageHolderView>() {
                @Override
                public SightImageHolderView createHolder() {
                    return new SightImageHolderView(itemView, pageUrl,fragment);
                }
            }, networkImages);

            sightBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The one-time measurement casts the banner's context to Activity, so the
                    // banner must sit in an Activity context.
                    if (statusBarHeight == -1) {
                        Rect frame = new Rect();
                        ((Activity) sightBanner.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                        statusBarHeight = frame.top;
                    }
                    LogUtils.e("sightBanner.getBottom()=", sightBanner.getBottom() + "," + statusBarHeight);
                    int[] positions = new int[2];
                    sightBanner.getLocationOnScreen(positions);
                    LogUtils.e("positions=", "" + positions[1]);
                    LogUtils.e("sightBanner.getMeasuredHeight()", "" + sightBanner.getMeasuredHeight());
                    // position indexes the list passed to setData, which holds the same cards in
                    // the same order as networkImages.
                    Card card = cards.get(position);
                    // With 4 cards, the first 3 page selections each log the card shown, then
                    // logging stops; card 0 was already logged by setData.
                    if (incidentCount < cards.size() - 1) {
                        IncidentRecordUtils.cardShowIncident(context.get(), card.trace.data_str, pageUrl);
                        incidentCount = incidentCount + 1;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // The two drawables are the indicator dot for other pages and for the current page.
            sightBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
            if (networkImages.size() > 1) {
                // isTuring keeps repeated rebuilds from starting the 5000 ms page timer twice.
                if (!isTuring) {
                    // 开始自动翻页
                    sightBanner.startTurning(5000);
                    isTuring = true;
                }
                sightBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                sightBanner.setPointViewVisible(true);
                sightBanner.setManualPageable(true);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sightBanner.getLayoutParams());
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                // With one card, the banner gets LinearLayout params copied from its current ones,
                // keeping the computed height, and paging is switched off both ways.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sightBanner.getLayoutParams());
                sightBanner.setLayoutParams(layoutParams);
                sightBanner.stopTurning();//不能自动滚动
                isTuring = false;
                sightBanner.setPointViewVisible(false);
                sightBanner.setManualPageable(false); //不能手动滑动
            }

            sightBanner.notifyDataSetChanged();

            BannerNotifyEvent event = new BannerNotifyEvent();
            event.banner = sightBanner;
            // Posts on the default EventBus so subscribers can act on the rebuilt banner view.
            EventBus.getDefault().post(event);

            // Stored only after a rebuild, so a later bind with this same list does nothing but
            // log the first card's show event.
            cardsMap.put("curCards", cards);
        }
    }
}
