/*
 * Carries one address string, supplied to its constructor.
 */
package com.talnelin.mall.event;

public class AddressSelectEvent {
    public String address;
    public AddressSelectEvent(String address){
        this.address = address;
    }
}
