/*
 * Pairs an int ret with a page of note comments.
 */
package com.talnelin.mall.bean;

/**
 *笔记评论数据
 */

public class NoteCommentPageBean {
    public int ret;
    public NoteCommentPageDataBean data;
}
