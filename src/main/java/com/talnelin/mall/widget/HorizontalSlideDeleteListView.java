/*
 * Lets list rows be dragged left to reveal a trailing button. onInterceptTouchEvent records the
 * press point and the row under it, and takes over the gesture once a move is mostly horizontal
 * and past touch slop. onTouchEvent then scrolls that row's content and snaps it on release.
 * slideRow is the row being dragged and openRow the one left open; a new press on another row
 * closes openRow first.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView whose rows slide left to show a delete button: a row is a horizontal group whose last
 * child (the button) lies past the right edge, and a horizontal drag scrolls the row by up to the
 * button's width. On release the row snaps open when more than half is shown; opening one row
 * closes the other.
 */
public class HorizontalSlideDeleteListView extends ListView {
    private final int touchSlop;
    /**
     * downX and downY are the press point, used for the slop checks. lastX is the previous x, so
     * each move scrolls the row by its own delta.
     */
    private float downX, downY, lastX;
    private boolean sliding;
    private View slideRow;
    private View openRow;

    public HorizontalSlideDeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The width of the row's last child. It is 0 when the row is not a group with at least two
     * children, and 0 disables sliding for that row.
     */
    private static int rangeOf(View row) {
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
            ViewGroup g = (ViewGroup) row;
            return g.getChildAt(g.getChildCount() - 1).getWidth();
        }
        return 0;
    }

    private View rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        // pointToPosition gives an adapter position; subtracting the first visible position turns
        // it into a child index.
        return position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
    }

    private void closeOpenRow() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                sliding = false;
                slideRow = rowAt(ev.getX(), ev.getY());
                // Pressing the open row again leaves it open, so its button can still be tapped.
                if (openRow != null && openRow != slideRow) {
                    closeOpenRow();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A slide needs a row that can slide, travel beyond slop, and more horizontal than
                // vertical movement. Otherwise ListView keeps handling vertical scrolling as
                // usual.
                if (slideRow != null && rangeOf(slideRow) > 0 && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    sliding = true;
                    lastX = ev.getX();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no active slide, the ListView handles touches itself.
        if (!sliding || slideRow == null) {
            return super.onTouchEvent(ev);
        }
        int range = rangeOf(slideRow);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX. Example: scrollX 20, lastX 300 and a new
                // x of 280 give 40, which is then clamped to 0..range.
                int x = (int) (slideRow.getScrollX() + lastX - ev.getX());
                slideRow.scrollTo(Math.max(0, Math.min(range, x)), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sliding = false;
                // Example: with a range of 160 the row snaps open once scrollX exceeds 80.
                if (slideRow.getScrollX() > range / 2) {
                    slideRow.scrollTo(range, 0);
                    openRow = slideRow;
                } else {
                    slideRow.scrollTo(0, 0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
