/*
 * Carries one connectState flag, set by its constructor.
 */
package com.talnelin.mall.event;

public class NetWorkEvent {
    public boolean connectState;
    public NetWorkEvent(boolean connectState){
        this.connectState = connectState;
    }
}
