/*
 * Carries a single isDone flag, set by its constructor.
 */
package com.talnelin.mall.event;

public class EditAddressEvent {
    public boolean isDone;

    public EditAddressEvent(boolean isDone) {
        this.isDone = isDone;
    }
}
