/*
 * Adds dx and dy ints, assigned directly, to the receive string of BaseEvent.
 */
package com.talnelin.mall.event;

public class OnNavigationTopChangeEvetn extends BaseEvent {
    public int dx;
    public int dy;
    public OnNavigationTopChangeEvetn(String receive) {
        super(receive);
    }
}
