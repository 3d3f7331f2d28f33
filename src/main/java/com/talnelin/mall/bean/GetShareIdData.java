/*
 * Holds the share_id string and the message that comes with it.
 */
package com.talnelin.mall.bean;

/**
 * 获取share_id
 */

public class GetShareIdData {
    public String share_id;
    public String msg;
}
