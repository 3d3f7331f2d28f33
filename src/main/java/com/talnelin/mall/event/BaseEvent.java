/*
 * Base for events that carry a receive string, passed up by each subclass constructor.
 */
package com.talnelin.mall.event;

public class BaseEvent {
    public String receive;

    public BaseEvent(String receive) {
        this.receive = receive;
    }
}
