/*
 * Sizes its first two children to its own size and places them one above the other, both shifted
 * by offset, the value every drag and animation changes. onInterceptTouchEvent takes a move away
 * from the pages only once the current page cannot scroll any further that way. onTouchEvent then
 * moves both pages with the finger and tracks velocity, and on release hands over to
 * animTopOrBottom, which animates offset to 0 or -height and reports a page change. The
 * onSecondPage, dragging, downY and lastY fields are shared across these steps, and every
 * ACTION_DOWN resets them.
 */
package com.talnelin.mall.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two full-size pages stacked vertically (its first and second child). Pulling up at the bottom
 * of the first page moves on to the second (ShowNextPageNotifier.onDragNext), pulling down at the
 * top of the second goes back (onDragFirst). A release counts when it is faster than 100 px/s in
 * that direction or has moved more than a sixth of the height.
 */
public class DragLayout extends ViewGroup {
    /**
     * Compared with speeds from computeCurrentVelocity(1000), so it is pixels per second and is
     * not scaled by density.
     */
    private static final float VEL_THRESHOLD = 100f;

    public interface ShowNextPageNotifier {
        void onDragNext();

        void onDragFirst();
    }

    private ShowNextPageNotifier nextPageListener;
    /** top of the first page: 0 shows page one, -height shows page two */
    private int offset;
    private boolean onSecondPage;
    private final int touchSlop;
    /**
     * downY is where the gesture began, for the slop test; lastY is the previous move, so each
     * move adds only its own increment.
     */
    private float downY, lastY;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNextPageListener(ShowNextPageNotifier nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        // Outside a drag, a relayout keeps page two in view at the new height; during a drag the
        // finger's offset is left alone.
        if (onSecondPage && !dragging) {
            offset = -height;
        }
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            int top = offset + i * height;
            getChildAt(i).layout(0, top, r - l, top + height);
        }
    }

    private void setOffset(int newOffset) {
        // Moving the views by the difference avoids a full layout per frame: going from offset
        // -300 to -350 moves each page 50 px up.
        int dy = newOffset - offset;
        offset = newOffset;
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            getChildAt(i).offsetTopAndBottom(dy);
        }
        invalidate();
    }

    /**
     * Settles after a release of page releasedChild with vertical speed yvel: page one released
     * upwards goes to page two, page two released downwards goes back to page one, otherwise the
     * current page is shown again.
     */
    public void animTopOrBottom(View releasedChild, float yvel) {
        int height = getHeight();
        boolean toSecond = onSecondPage;
        if (releasedChild == getChildAt(0)) {
            // With height 1200, a sixth is 200. If page one is released at offset -250 it goes on
            // to page two. At -150 it snaps back unless yvel is below -100, for example -150 px/s
            // upwards.
            if (yvel < -VEL_THRESHOLD || (!onSecondPage && offset < -height / 6)) {
                toSecond = true;
            }
        } else if (yvel > VEL_THRESHOLD || (onSecondPage && offset > -height + height / 6)) {
            toSecond = false;
        }
        ValueAnimator anim = ValueAnimator.ofInt(offset, toSecond ? -height : 0);
        anim.setDuration(250);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        anim.start();
        // The listener fires once, at the start of the animation, and only when the page changes;
        // a release that settles on the same page reports nothing.
        if (toSecond != onSecondPage) {
            onSecondPage = toSecond;
            if (nextPageListener != null) {
                if (toSecond) {
                    nextPageListener.onDragNext();
                } else {
                    nextPageListener.onDragFirst();
                }
            }
        }
    }

    /** whether v or a scrollable view inside it can still scroll in direction (1 down, -1 up) */
    private static boolean canScroll(View v, int direction) {
        if (v.getVisibility() != VISIBLE) {
            return false;
        }
        // Checking descendants too lets a page that wraps a ScrollView or a list block the drag
        // while that inner view can still scroll.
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

    /** on a move, decides whether the gesture drags the pages (up at the end of page one, down at the top of page two) */
    private boolean startsDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        // up needs dy below -touchSlop (the finger moved up) on page one when page one cannot
        // scroll further down; down is the mirror case on page two. With a slop of 16, dy -20
        // starts a drag and dy -10 does not.
        boolean up = dy < -touchSlop && !onSecondPage && !canScroll(getChildAt(0), 1);
        boolean down = dy > touchSlop && onSecondPage && !canScroll(getChildAt(1), -1);
        if (up || down) {
            dragging = true;
            lastY = ev.getY();
        }
        // Returns the flag rather than this move's result, so once a drag starts the rest of the
        // gesture stays here.
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both pages are needed; with fewer children touches pass through.
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startsDrag(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // no page took the touch: follow the gesture here
            downY = lastY = ev.getY();
            dragging = false;
            return true;
        }
        // Events before a drag starts are consumed but otherwise ignored; a move can still start
        // the drag here.
        if (!dragging && !(ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsDrag(ev))) {
            return true;
        }
        // The tracker is obtained on the first dragging event and recycled at release, so each
        // drag measures only its own moves.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The offset is clamped to [-height, 0] so neither page is pulled past its end:
                // with height 1200, offset -1190 and a 30 px move up give -1220, which is held at
                // -1200.
                int newOffset = (int) (offset + ev.getY() - lastY);
                setOffset(Math.max(-getHeight(), Math.min(0, newOffset)));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float yvel = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                // The released child is the current page, so animTopOrBottom applies only that
                // page's rule.
                animTopOrBottom(getChildAt(onSecondPage ? 1 : 0), yvel);
                return true;
            default:
                return true;
        }
    }
}
