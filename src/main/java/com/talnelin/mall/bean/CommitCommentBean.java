/*
 * Pairs an int ret with the message and go_url returned after a review is submitted.
 */
package com.talnelin.mall.bean;

/**
 *提交评论后返回
 */

public class CommitCommentBean {
    public int ret;
    public CommitCommentData data;
}
