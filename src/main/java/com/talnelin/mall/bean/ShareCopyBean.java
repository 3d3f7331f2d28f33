/*
 * Holds a status code, a total count and one ShareCopyDataBean payload as public fields.
 */
package com.talnelin.mall.bean;

public class ShareCopyBean {

    public int ret;
    public int total;
    public ShareCopyDataBean data;

}
