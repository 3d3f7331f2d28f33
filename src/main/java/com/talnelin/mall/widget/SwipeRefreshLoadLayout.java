/*
 * Adds load-more to pull-to-refresh by watching every touch before the normal handling.
 * dispatchTouchEvent records where a gesture went down, and on each move it calls the listener
 * when the finger has gone upward past the touch slop while the content child cannot scroll
 * further down. The loadingMore flag is shared between that check and the screens. It is set
 * before loadMore() runs and stays set until setLoadMore(false), so later moves or gestures start
 * no second load, and none starts while a refresh is running.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that also loads more: an upward drag while its content is already at the
 * bottom calls LoadMoreListener.loadMore() once, until setLoadMore(false) ends that load.
 */
public class SwipeRefreshLoadLayout extends SwipeRefreshLayout {
    private LoadMoreListener loadMoreListener;
    private boolean loadingMore;
    /**
     * Platform distance in pixels a finger must travel before it counts as a drag; smaller upward
     * moves never trigger a load.
     */
    private final int touchSlop;
    /**
     * Y of the last ACTION_DOWN. The upward distance of a move is downY minus its current y: down
     * at 800 and a move at 760 give 40, which triggers when the slop is below 40.
     */
    private float downY;

    public interface LoadMoreListener {
        void loadMore();
    }

    public SwipeRefreshLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * true while a load-more runs; the screens set it back to false when the page arrived.
     */
    public void setLoadMore(boolean loadMore) {
        this.loadingMore = loadMore;
    }

    /** the content child: the spinner is added first, the XML child after it */
    private View content() {
        // Null when there are no children, which makes the move check skip loading instead of
        // failing.
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                // canScrollVertically(content, 1) being false means the content is already at its
                // bottom; every other condition keeps a second load, or a load during refresh,
                // from starting.
                if (downY - ev.getY() > touchSlop && content != null && !ViewCompat.canScrollVertically(content, 1)
                        && !loadingMore && !isRefreshing() && loadMoreListener != null) {
                    // Set before calling out, so moves that arrive while loadMore() runs find the
                    // gate already closed.
                    loadingMore = true;
                    loadMoreListener.loadMore();
                }
                break;
            default:
                break;
        }
        // Always passed on, so refreshing and child scrolling keep working; the load-more check
        // only observes events.
        return super.dispatchTouchEvent(ev);
    }
}
