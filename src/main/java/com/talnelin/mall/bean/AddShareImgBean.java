/*
 * Pairs an image path string with an int type tag.
 */
package com.talnelin.mall.bean;

public class AddShareImgBean {


    public String path;
    public int type;
}
