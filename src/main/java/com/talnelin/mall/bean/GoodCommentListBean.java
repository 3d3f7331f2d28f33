/*
 * Pairs an int ret with a list of product reviews and a message.
 */
package com.talnelin.mall.bean;

/**
 * 商品评论列表
 */

public class GoodCommentListBean {
    public int ret;
    public GoodCommentListData data;
}
