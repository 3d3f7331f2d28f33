/*
 * Carries no data; its type alone is what a receiver gets.
 */
package com.talnelin.mall.event;

public class ShareCardEvent {
    public ShareCardEvent() {

    }
}
