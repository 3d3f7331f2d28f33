/*
 * Holds an id, title and name, plus an isSelect flag that starts false.
 */
package com.talnelin.mall.bean;


public class CateItem {
    public String id;
    public String title;
    public String name;
    public boolean isSelect = false;
}
