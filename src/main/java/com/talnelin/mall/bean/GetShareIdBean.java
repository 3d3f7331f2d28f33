/*
 * Pairs an int ret with the share_id and message payload.
 */
package com.talnelin.mall.bean;

/**
 *获取share_id
 */

public class GetShareIdBean {
    public int ret;
    public GetShareIdData data;
}
