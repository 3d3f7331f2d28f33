/*
 * Id and name of one area, both read-only because no setters exist.
 */
package com.talnelin.mall.bean;

/**
 * 地区（滚轮中显示其名称）
 */
public class AreaBaseBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
