/*
 * Pairs an int ret with a MessageData payload.
 */
package com.talnelin.mall.bean;

public class MessageBean {
    public int ret;
    public MessageData data;
}
