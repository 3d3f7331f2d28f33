/*
 * A goods label: alignment, image, text and color, all as strings.
 */
package com.talnelin.mall.bean;

/**
 *商品标签
 */

public class LabelDetailBean {

    public String align;
    public String image;
    public String label;
    public String color;
}
