/*
 * Groups what a note detail page shows: the note's info, its author, share data, a comment count,
 * content blocks and comments.
 */
package com.talnelin.mall.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔记详情页面的数据
 *
 */
public class NoteDataBean {
    public NoteInfoBean note;
    public NoteWriterBean author;
    public ShareDataBean share_data;
    public String share_url;
    public int comment_count;
    public List<NoteBlockBean> block = new ArrayList<>();
    public List<NoteCommentBean> comments = new ArrayList<>();
}
