/*
 * Holds a note author's avatar and display name as plain strings.
 */
package com.talnelin.mall.bean;

public class NoteWriterBean {
	public String avatar;
	public String name;
}
