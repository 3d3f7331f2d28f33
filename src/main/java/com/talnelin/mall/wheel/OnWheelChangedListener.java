/*
 * Callback a WheelView listener implements to learn that its current value changed.
 */
package com.talnelin.mall.wheel;

public interface OnWheelChangedListener {
    /**
     * 当前的值改变则会被调用
     *
     * @param wheel    轮子被影响
     * @param oldValue 老的值
     * @param newValue 新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
