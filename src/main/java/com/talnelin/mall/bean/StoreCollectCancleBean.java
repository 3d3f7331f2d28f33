/*
 * Pairs an int ret with data typed Object, so readers must check its type before casting.
 */
package com.talnelin.mall.bean;

public class StoreCollectCancleBean {
    public int ret;
    public Object data;
}
