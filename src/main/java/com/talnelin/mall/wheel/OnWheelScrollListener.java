/*
 * Callback pair a WheelView listener implements to be told when scrolling starts and when it ends.
 */
package com.talnelin.mall.wheel;

public interface OnWheelScrollListener {
    /**
     * 滚动开始
     * @param wheel 滚动的年轮
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚动结束
     * 
     * @param wheel 滚动的年轮
     */
    void onScrollingFinished(WheelView wheel);
}
