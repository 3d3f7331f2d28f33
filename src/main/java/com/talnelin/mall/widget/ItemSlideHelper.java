/*
 * Attached as an OnItemTouchListener, it watches the RecyclerView's touches and swipes the row
 * under the finger. The Callback supplies the row view at a point, its ViewHolder and its reveal
 * width. On a press the helper picks targetView. A mostly horizontal move past touch slop starts
 * dragging and claims the gesture, after which onTouchEvent scrolls the row and animates it open
 * or closed on release. targetView is the only row tracked, so close() acts on the last row
 * touched or opened.
 */
package com.talnelin.mall.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Swipe-to-reveal for RecyclerView rows: dragging a row to the left scrolls its item view by up to
 * getHorizontalRange (the width of the hidden buttons on its right); on release it snaps open when
 * more than half is shown, else closed. Only one row is open at a time.
 */
public class ItemSlideHelper implements RecyclerView.OnItemTouchListener {

    public interface Callback {
        int getHorizontalRange(RecyclerView.ViewHolder holder);

        RecyclerView.ViewHolder getChildViewHolder(View childView);

        View findTargetView(float x, float y);
    }

    /**
     * Duration in milliseconds of every snap animation.
     */
    private static final int ANIM_MILLIS = 200;
    private final Callback callback;
    private final int touchSlop;
    private View targetView;
    private float downX, downY, lastX;
    private boolean dragging;

    public ItemSlideHelper(Context context, Callback callback) {
        this.callback = callback;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int rangeOf(View view) {
        // A null view or a view without a holder counts as range 0, which blocks dragging.
        RecyclerView.ViewHolder holder = view == null ? null : callback.getChildViewHolder(view);
        return holder == null ? 0 : callback.getHorizontalRange(holder);
    }

    /**
     * Opens the top row (used as a hint that rows can be swiped).
     */
    public void open() {
        // The point (1,1) lies inside the first visible row, so this picks the top row.
        View view = callback.findTargetView(1, 1);
        if (view != null) {
            if (targetView != null && targetView != view) {
                smoothScrollTo(targetView, 0);
            }
            targetView = view;
            smoothScrollTo(view, rangeOf(view));
        }
    }

    /**
     * Closes the open row, if any.
     */
    public void close() {
        if (targetView != null) {
            smoothScrollTo(targetView, 0);
        }
    }

    private void smoothScrollTo(final View view, int x) {
        // Animates from the view's current scrollX to x, so a partly dragged row finishes from
        // where it stands.
        ValueAnimator anim = ValueAnimator.ofInt(view.getScrollX(), x);
        anim.setDuration(ANIM_MILLIS);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        anim.start();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = e.getY();
                dragging = false;
                View view = callback.findTargetView(e.getX(), e.getY());
                if (targetView != null && targetView != view && targetView.getScrollX() != 0) {
                    // a tap outside the open row closes it and is used up
                    smoothScrollTo(targetView, 0);
                    // Clearing targetView means later moves in this gesture cannot start a drag,
                    // because the MOVE branch needs a target.
                    targetView = null;
                    return true;
                }
                // Returning false lets the press reach the row's children, so plain taps still
                // click.
                targetView = view;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - downX, dy = e.getY() - downY;
                if (targetView != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && rangeOf(targetView) > 0) {
                    dragging = true;
                    lastX = e.getX();
                    // Stops ancestors from taking over the horizontal gesture once the row is
                    // being dragged.
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!dragging || targetView == null) {
            return;
        }
        int range = rangeOf(targetView);
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX by the delta since the last event; the
                // result is clamped to 0..range.
                int x = (int) (targetView.getScrollX() + lastX - e.getX());
                targetView.scrollTo(Math.max(0, Math.min(range, x)), 0);
                lastX = e.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Example: with a range of 200 the row snaps open at a scrollX above 100 and
                // otherwise back to 0.
                smoothScrollTo(targetView, targetView.getScrollX() > range / 2 ? range : 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
