/*
 * The no-argument constructor sets id to an empty string rather than null.
 */
package com.talnelin.mall.bean;


public class CategoryInfoBean{
    public String id;
    public String name;
    public String url;
    public boolean isChecked;

    public CategoryInfoBean() {
        id = "";
    }
}
