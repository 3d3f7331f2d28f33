/*
 * Holds a ret code and a CategoryNewDataBean payload.
 */
package com.talnelin.mall.bean;

public class CategoryNewBean {
    public int ret;
    public CategoryNewDataBean data;
}
