/*
 * Handles horizontal drags itself instead of using the stock scrolling. A finger down records its
 * x position, each move scrolls by how far the finger travelled, and lifting the finger snaps
 * fully left or fully right. The snap direction depends on which way the finger went and how far
 * the view is already scrolled, measured against fractions of the screen width. Each snap reports
 * the chosen page to the listener. The listener is called with no null check, so it must be set
 * before the first finger lift.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.talnelin.mall.utils.DensityUtil;

public class ObserveHorizontalScrollView extends HorizontalScrollView {
    float currentx = 0;// 上一次触摸的横坐标
    float scrollPos = 0;// 按下时的横坐标
    public  IsLoadTwoListener isLoadTwoInterface;
    public ObserveHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObserveHorizontalScrollView(Context context) {
        super(context);
    }

    public ObserveHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            currentx = ev.getX();
            scrollPos = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // A finger moving left gives a positive delta that scrolls the content further right,
            // e.g. 500 to 470 adds 30 to scrollX.
            float scrollX = currentx - ev.getX();
            scrollTo((int) (this.getScrollX() + scrollX), 0);
            currentx = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Example: on a 1080-px screen a left swipe needs scrollX above 270 to snap right and
            // load the second image. A lift at the down position counts as a right swipe in the
            // else branch.
            if (scrollPos - ev.getX() > 0) { // 当向左滑时
                if (this.getScrollX() > DensityUtil.getDisplyaMetrics(getContext()).widthPixels/4) {
                    this.fullScroll(ScrollView.FOCUS_RIGHT);
                    isLoadTwoInterface.loadTwoImage();
                    isLoadTwoInterface.setSecondImage();
                } else {
                    this.fullScroll(ScrollView.FOCUS_LEFT);
                    isLoadTwoInterface.setFirstImage();
                }
            } else {
                // A swipe to the right goes back to the first page unless scrollX is still at
                // least 3/4 of the screen width.
                if (this.getScrollX() <DensityUtil.getDisplyaMetrics(getContext()).widthPixels*3/4) {
                    // Example: on a 1080-px screen a right swipe snaps left unless scrollX is at
                    // least 810.
                    this.fullScroll(ScrollView.FOCUS_LEFT);
                    isLoadTwoInterface.setFirstImage();
                } else {
                    this.fullScroll(ScrollView.FOCUS_RIGHT);
                    isLoadTwoInterface.setSecondImage();
                }
            }
        }
        // Every event is consumed and super.onTouchEvent is never called, so the built-in fling
        // and scrolling never run.
        return true;
    }

    public void setLoadTwoListener(IsLoadTwoListener isLoadTwoInterface){
        this.isLoadTwoInterface = isLoadTwoInterface;
    }

    public interface IsLoadTwoListener {
        void loadTwoImage();
        void setFirstImage();
        void setSecondImage();
    }
}
