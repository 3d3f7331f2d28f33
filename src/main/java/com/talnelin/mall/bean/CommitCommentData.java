/*
 * Carries the message and go_url string held inside CommitCommentBean.
 */
package com.talnelin.mall.bean;

public class CommitCommentData {
    public String msg;
    public String go_url;
}
