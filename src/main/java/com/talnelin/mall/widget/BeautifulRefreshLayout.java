/*
 * Sets up the RefreshLayout base in the constructor: wave height 100dp, header height 60dp and a
 * centred 30dp ProgressBar as the header. It installs one PullToRefreshListener that forwards
 * onRefresh, onStart and onEnd to a BuautifulRefreshListener. The forwarding code reads the field
 * each time a callback fires, so setBuautifulRefreshListener may be called before or after setup,
 * and while no listener is set the callbacks are dropped.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * RefreshLayout with a spinner header: pulling the content down past the header height (60dp,
 * pull range 100dp) and letting go calls BuautifulRefreshListener.onRefresh until
 * finishRefreshing() runs.
 */
public class BeautifulRefreshLayout extends RefreshLayout {
    private BuautifulRefreshListener buautifulRefreshListener;

    public interface BuautifulRefreshListener {
        void onRefresh(BeautifulRefreshLayout refreshLayout);

        void onStartPull();

        void onEndPull();
    }

    public BeautifulRefreshLayout(Context context) {
        // The shorter constructors pass null attributes and style 0 into the full one, so every
        // path runs the same setup.
        this(context, null, 0);
    }

    public BeautifulRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautifulRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Values are dp scaled to pixels: at density 3 the wave height is 300 px, the header 180
        // px and the spinner 90 px square.
        float density = context.getResources().getDisplayMetrics().density;
        setWaveHeight(100 * density);
        setHeaderHeight(60 * density);
        ProgressBar spinner = new ProgressBar(context);
        int size = (int) (30 * density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.gravity = Gravity.CENTER;
        spinner.setLayoutParams(lp);
        setHeaderView(spinner);
        setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout view) {
                if (buautifulRefreshListener != null) {
                    // The layout passes itself typed as BeautifulRefreshLayout rather than the
                    // RefreshLayout argument, so the receiver needs no cast.
                    buautifulRefreshListener.onRefresh(BeautifulRefreshLayout.this);
                }
            }

            @Override
            public void onStart() {
                if (buautifulRefreshListener != null) {
                    buautifulRefreshListener.onStartPull();
                }
            }

            @Override
            public void onEnd() {
                if (buautifulRefreshListener != null) {
                    buautifulRefreshListener.onEndPull();
                }
            }
        });
    }

    public void setBuautifulRefreshListener(BuautifulRefreshListener listener) {
        this.buautifulRefreshListener = listener;
    }
}
