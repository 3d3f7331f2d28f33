/*
 * Id and name through getters, plus a public trace field that is read directly.
 */
package com.talnelin.mall.bean;

/**
 * 分类标签
 */
public class GridStoreCategrayBaseBean {
    private String id;
    private String name;
    public Trace trace;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
