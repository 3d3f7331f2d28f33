/*
 * Pairs an int ret with hot-share data: a link, images and posts.
 */
package com.talnelin.mall.bean;

/**
 * 热门分享
 */

public class HotShareBean {
    public int ret;
    public HotShareData data;
}
