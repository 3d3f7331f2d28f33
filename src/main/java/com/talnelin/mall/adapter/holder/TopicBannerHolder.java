/*
 * Binds topic items to a carousel that reuses the sight banner layout. Unlike the sight banner,
 * every setData call rebuilds the pages, with no identity check, height sizing or event logging.
 * Autoplay, swiping and indicator dots depend only on the item count.
 */
package com.talnelin.mall.adapter.holder;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.TopicItem;
import com.talnelin.mall.widget.TopicImageHolderView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * desc:专题轮播横幅
 */

public class TopicBannerHolder extends BaseHolder {
    int height;
    int statusBarHeight = -1;
    Fragment fragment;

    private ConvenientBanner sightBanner;
    /**
     * Held weakly; page views created after the context is collected receive null.
     */
    private WeakReference<Context> context;
    String pageUrl;
    //加载广告轮播图
    private boolean isTurning;

    public TopicBannerHolder(View itemView, final Context context, String pageUrl) {
        super(itemView);
        this.pageUrl = pageUrl;
        this.context = new WeakReference<>(context);
        sightBanner = (ConvenientBanner) itemView.findViewById(R.id.sightBanner);
    }

    public static TopicBannerHolder getHolder(Context context, ViewGroup parent, String pageUrl) {
        // Shares the sight_banner layout, which is why the banner is found under R.id.sightBanner.
        View v = LayoutInflater.from(context).inflate(R.layout.sight_banner, parent, false);
        return new TopicBannerHolder(v, context, pageUrl);
    }


    public void setData(final List<TopicItem> items) {
        // The banner gets its own list, so later changes to the caller's list don't change the
        // pages.
        final List<TopicItem> networkImages = new ArrayList<>();
        networkImages.addAll(items);
        sightBanner.setPages(new CBViewHolderCreator<TopicImageHolderView>() {
            @Override
            public TopicImageHolderView createHolder() {
                return new TopicImageHolderView(itemView, pageUrl, context.get());
            }
        }, networkImages);

        sightBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
        // More than one item turns on paging every 5000 ms and manual swiping; zero or one item
        // turns both off and hides the dots.
        if (networkImages.size() > 1) {
            // isTurning stops the timer being started again when the data is set again.
            if (!isTurning) {
                // 开始自动翻页
                sightBanner.startTurning(5000);
                isTurning = true;
            }
            sightBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            sightBanner.setPointViewVisible(true);
            sightBanner.setManualPageable(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sightBanner.getLayoutParams());
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            // LinearLayout params copied from the current ones replace the banner's params when it
            // has a single page.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sightBanner.getLayoutParams());
            sightBanner.setLayoutParams(layoutParams);
            sightBanner.stopTurning();//不能自动滚动
            isTurning = false;
            sightBanner.setPointViewVisible(false);
            sightBanner.setManualPageable(false); //不能手动滑动
        }
        // Refreshes the banner so the pages just set are shown.
        sightBanner.notifyDataSetChanged();
    }
}
