/*
 * WebView that decides for each touch gesture whether its parent may intercept it. By default it
 * keeps the gesture. It releases the gesture to the parent on a downward drag that starts while
 * the page is scrolled to the top, or on a rightward move of more than 80dp. The decision state is
 * reset on each ACTION_DOWN and read on each ACTION_MOVE.
 */
package com.talnelin.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.talnelin.mall.utils.DensityUtil;

/**
 * 自定义webview
 */

public class GoodsWebView extends WebView {

    boolean allowDragTop = true; // 允许往下drag
    float downY = 0;
    float downX = 0;
    boolean needConsumeTouch = true; // 需要消耗掉事件，实现方式是不调用父控件拦截
    public GoodsWebView(Context context) {
        super(context);
    }

    public GoodsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 记录 Y 坐标和 X 坐标
            downY = ev.getRawY();
            downX = ev.getRawX();
            // 记录是否可往下拖
            needConsumeTouch = true; // 每次事件开始时，都是由子控件webview做事件消耗
            allowDragTop = isAtTop();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

            // 如果水平方向滑动的距离大于80dp,则允许父控件拦截
            if (ev.getRawX()-downX> DensityUtil.dip2px(getContext(),80)){
                getParent().requestDisallowInterceptTouchEvent(false);
                // Only rightward movement counts, because the difference is not taken as an
                // absolute value. Returning true without calling super keeps this move away from
                // the page's own scrolling.
                return true;
            }

            if (!needConsumeTouch) {
                // 已经判断不需要消耗了，交给父控件处理
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            } else {
                // 需要消耗时，具体判断情况
                if (allowDragTop) {
                    // 允许往下拉，检测当前触摸位置信息
                    if (ev.getRawY() - downY > 2) {
                        // 往下滑
                        needConsumeTouch = false;
                        // A downward move of more than 2 pixels from the touch-down point, for
                        // example from y 500 to 503, hands the rest of the gesture to the parent.
                        // From then on, later moves return early through the branch above.
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                }
            }
        }
        // For DOWN, UP and moves the view still keeps, the parent is barred from intercepting
        // while needConsumeTouch is true, and the event then reaches the WebView normally.
        getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断webview是否滚动到顶端
     */
    private boolean isAtTop() {
        return getScrollY() == 0;

    }
}
