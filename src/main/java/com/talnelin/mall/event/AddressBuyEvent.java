/*
 * Carries a single boolean, isSelectAddress, which its constructor sets once.
 */
package com.talnelin.mall.event;

public class AddressBuyEvent {
    public boolean isSelectAddress;

    public AddressBuyEvent(boolean isSelectAddress) {
        this.isSelectAddress = isSelectAddress;
    }
}
