/*
 * Wraps one content view and an added footer TextView in a vertical LinearLayout, and turns
 * vertical drags into a translation of the content. A drag becomes a pull in onInterceptTouchEvent
 * or onTouchEvent once it passes the touch slop and the content cannot scroll further that way.
 * onTouchEvent then moves the content by half the finger distance, capped at the footer height. On
 * release, an upward pull past half the footer height shows the footer, sets footerRefreshing and
 * calls the listener. While that flag is set, both touch methods return false until
 * onFooterRefreshComplete clears it.
 */
package com.talnelin.mall.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.mall.R;

/**
 * Vertical container with a load-more footer: pulling its content up when it is already at the
 * bottom shows the footer ("loading") and calls OnFooterRefreshListener.onFooterRefresh once, until
 * onFooterRefreshComplete() hides the footer again. setHeaderRefrush(false) stops pulls from the
 * top from moving the content.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * When null, upward pulls never start, because startsPull checks it before setting pullingUp;
     * that check is also what keeps the call on release from hitting null.
     */
    private OnFooterRefreshListener onFooterRefreshListener;
    /**
     * Gates downward pulls only; a downward pull translates the content and then snaps back on
     * release without any callback.
     */
    private boolean headerRefreshEnabled = true;
    /**
     * Set when a load starts and cleared only by onFooterRefreshComplete; while true, touch
     * handling here is switched off.
     */
    private boolean footerRefreshing;
    private final TextView footerView;
    /**
     * Minimum finger travel in pixels before a move can count as a pull.
     */
    private final int touchSlop;
    /**
     * 48dp in pixels, e.g. 144 at density 3.0; it is the footer height, the translation cap, and,
     * halved, the release threshold.
     */
    private final int footerHeight;
    /**
     * Y of the ACTION_DOWN that began the current gesture; every dy below is measured from it.
     */
    private float downY;
    private boolean pullingUp, pullingDown;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footerHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setText(R.string.widgets_loading);
        // GONE, so the footer takes no space until a load starts.
        footerView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the inflated children, so an XML child stays at index 0, where content()
        // looks for it.
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Covers views built in code, where onFinishInflate is not called; the parent check keeps
        // the footer from being added twice.
        if (footerView.getParent() == null) {
            addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
        }
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        this.onFooterRefreshListener = listener;
    }

    public void setHeaderRefrush(boolean enabled) {
        this.headerRefreshEnabled = enabled;
    }

    /**
     * The next page arrived (or failed): hides the footer so a new pull can load again.
     */
    public void onFooterRefreshComplete() {
        footerRefreshing = false;
        footerView.setVisibility(GONE);
    }

    private View content() {
        // Null when there are no children or the footer is first, and a null content disables all
        // pull handling.
        return getChildCount() > 0 && getChildAt(0) != footerView ? getChildAt(0) : null;
    }

    /**
     * A hidden view counts as unscrollable; otherwise the subtree is searched depth-first, so a
     * scrollable list nested in a wrapper still blocks the pull. Direction 1 is toward the bottom,
     * -1 toward the top.
     */
    private static boolean canScroll(View v, int direction) {
        if (v.getVisibility() != VISIBLE) {
            return false;
        }
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (canScroll(g.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** on a move, decides whether this gesture pulls the content (up at its bottom, down at its top) */
    private boolean startsPull(MotionEvent ev, View content) {
        // Negative dy means the finger moved up. Example: with touchSlop 24, a move from y 500 to
        // 470 gives -30, which starts an upward pull if a listener is set and the content cannot
        // scroll down.
        float dy = ev.getY() - downY;
        if (dy < -touchSlop && onFooterRefreshListener != null && !canScroll(content, 1)) {
            pullingUp = true;
        } else if (dy > touchSlop && headerRefreshEnabled && !canScroll(content, -1)) {
            pullingDown = true;
        }
        // The flags stay set once true, so later moves in the same gesture keep returning true
        // even if dy falls back inside the slop.
        return pullingUp || pullingDown;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || footerRefreshing) {
            return false;
        }
        // A down is only recorded and never intercepted, so the content gets the gesture first.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pullingUp = pullingDown = false;
            return false;
        }
        // Intercepting a move sends the rest of the gesture to onTouchEvent here, and the content
        // receives a cancel.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsPull(ev, content);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || footerRefreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // the content did not take the touch: follow the gesture here
            downY = ev.getY();
            pullingUp = pullingDown = false;
            return true;
        }
        // Gestures that are not yet a pull are consumed and do nothing; a move that starts a pull
        // falls through and translates in the same event.
        if (!(pullingUp || pullingDown) && !(ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsPull(ev, content))) {
            return true;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance, clamped to [-footerHeight, 0] when pulling up and to
                // [0, footerHeight] when pulling down. Example: with footerHeight 144, dy -400
                // gives -200, which is clamped to -144.
                float offset = pullingUp ? Math.max(-footerHeight, Math.min(0, dy / 2)) : Math.max(0, Math.min(footerHeight, dy / 2));
                content.setTranslationY(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Read before the reset below. It loads only if the content was pulled up at least
                // half the footer height, e.g. 72 of 144 pixels, so a cancel past that point also
                // loads.
                boolean load = pullingUp && -content.getTranslationY() >= footerHeight / 2f;
                content.setTranslationY(0);
                pullingUp = pullingDown = false;
                if (load) {
                    // Set before the callback, so an onFooterRefreshComplete called synchronously
                    // inside the listener is not overwritten afterwards.
                    footerRefreshing = true;
                    footerView.setVisibility(VISIBLE);
                    onFooterRefreshListener.onFooterRefresh(this);
                }
                return true;
            default:
                return true;
        }
    }
}
