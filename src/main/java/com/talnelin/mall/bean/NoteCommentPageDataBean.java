/*
 * Holds one page of note comments in a list that starts empty instead of null.
 */
package com.talnelin.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class NoteCommentPageDataBean {
	public List<NoteCommentBean> comments = new ArrayList<>();
}
