/*
 * Holds a message and the GoodCommentBean list; comments is null until assigned.
 */
package com.talnelin.mall.bean;

import java.util.List;

/**
 * 商品评论列表
 */

public class GoodCommentListData {
    public String msg;
    public List<GoodCommentBean> comments;
}
