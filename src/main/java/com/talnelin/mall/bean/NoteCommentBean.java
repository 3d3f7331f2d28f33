/*
 * One note comment: the author name, avatar, text and creation time, all as strings.
 */
package com.talnelin.mall.bean;

/**
 * 笔记评论实体
 */

public class NoteCommentBean {
    public String user_name;
    public String content;
    public String created_at;
    public String avatar;
}
