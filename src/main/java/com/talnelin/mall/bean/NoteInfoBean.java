/*
 * Carries a note's cover, title text, like state, and like and share counts.
 */
package com.talnelin.mall.bean;

public class NoteInfoBean {
	public String cover;
	public String title_desc;
	public boolean is_like;
	public int like_count;
	public int share_count;
}
