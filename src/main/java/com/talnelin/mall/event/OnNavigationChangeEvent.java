/*
 * Adds dx, dy, cateItemPosition and a View to BaseEvent; only receive is set by the constructor.
 */
package com.talnelin.mall.event;

import android.view.View;

public class OnNavigationChangeEvent extends BaseEvent {
    public int dx;
    public int dy;
    public int cateItemPosition;
    public View view;

    public OnNavigationChangeEvent(String receive) {
        super(receive);
    }
}
