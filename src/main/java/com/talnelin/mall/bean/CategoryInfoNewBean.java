/*
 * Holds a ret code and a CategoryInfoDataNewBean payload.
 */
package com.talnelin.mall.bean;

public class CategoryInfoNewBean {
    public int ret;
    public CategoryInfoDataNewBean data;
}
