/*
 * Frame layout holding a button panel (the first child) under a surface (the last child). Sliding
 * sets translationX on the surface, going negative down to minus the panel's width.
 * dispatchTouchEvent notes whether the row was open at each press. onInterceptTouchEvent closes an
 * open row when the tap lands on the surface, or claims a horizontal move. onTouchEvent drags the
 * surface from where it stood at the press and snaps it on release.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Row that slides its top (last) child to the left to show the buttons of its first child, which
 * sits at the right edge below it. open()/close() move it by code; a left drag opens it while
 * right swipe is enabled; with clickToClose a tap on the open row closes it.
 */
public class SwipeLayout2 extends FrameLayout {
    private boolean rightSwipeEnabled = true;
    private boolean clickToClose = true;
    private final int touchSlop;
    private float downX, downY;
    private boolean dragging;

    public SwipeLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) {
            View bottom = getChildAt(0);
            LayoutParams lp = (LayoutParams) bottom.getLayoutParams();
            // Pinning the panel to the end and wrapping its width makes that width the slide
            // range.
            lp.width = LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }
    }

    private View surface() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    private int range() {
        // The panel's measured width. It is 0 before layout, so open() moves nothing visible until
        // then.
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    private boolean isOpen() {
        View s = surface();
        // Any negative translation counts as open, even a partial drag.
        return s != null && s.getTranslationX() < 0;
    }

    public void open() {
        View s = surface();
        if (s != null) {
            s.animate().translationX(-range()).setDuration(200).start();
        }
    }

    public void close() {
        View s = surface();
        if (s != null) {
            // Cancels a running open animation, so it cannot move the surface again after the jump
            // to 0.
            s.animate().cancel();
            s.setTranslationX(0);
        }
    }

    public void setRightSwipeEnabled(boolean enabled) {
        this.rightSwipeEnabled = enabled;
        if (!enabled) {
            close();
        }
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    /** on a move, decides whether the gesture slides the row (a mostly horizontal move) */
    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        // Only horizontal travel past slop starts a drag. Once dragging is set it stays true until
        // release or the next press, and the parent is told not to steal the gesture.
        if (rightSwipeEnabled && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            dragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // x below the surface's shifted right edge means the tap landed on the surface
                // rather than on the revealed buttons. Taps on the buttons pass through to them.
                if (clickToClose && isOpen() && surface() != null && ev.getX() < surface().getRight() + surface().getTranslationX()) {
                    // Clearing isOpenAtDown makes any drag that follows in this gesture start from
                    // the closed position.
                    isOpenAtDown = false;
                    close();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                return startsDrag(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View s = surface();
        if (s == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // no child took the touch: follow the gesture here
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            // Returning true keeps the later events of this gesture coming to this view.
            return true;
        }
        // Until a move qualifies as a drag, events are consumed without moving the surface.
        if (!dragging && !(ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsDrag(ev))) {
            return true;
        }
        // The drag starts from the row's state at the press: -range if it was open, else 0.
        float start = isOpenAtDown ? -range() : 0;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Example: range 240, open at the press, finger moved 100 px right gives -240 +
                // 100 = -140, clamped to -240..0.
                s.setTranslationX(Math.max(-range(), Math.min(0, start + ev.getX() - downX)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Example: with a range of 240 the row opens past 120 px of travel and otherwise
                // animates back to 0.
                if (-s.getTranslationX() > range() / 2f) {
                    open();
                } else {
                    s.animate().translationX(0).setDuration(200).start();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean isOpenAtDown;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded before any child or intercept sees the press, so the drag start reflects
            // the state the user saw.
            isOpenAtDown = isOpen();
        }
        return super.dispatchTouchEvent(ev);
    }
}
