/*
 * Pairs an int ret with a NoteDataBean payload.
 */
package com.talnelin.mall.bean;

public class NoteBean {
    public int ret;
    public NoteDataBean data;
}
