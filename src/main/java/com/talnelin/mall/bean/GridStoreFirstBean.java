/*
 * Integer status with a GridStoreFirstDataBean payload, read through getters only.
 */
package com.talnelin.mall.bean;

/**
 * 一级分类返回：data.category 为分类列表。
 */
public class GridStoreFirstBean {
    private int ret;
    private GridStoreFirstDataBean data;

    public int getRet() {
        return ret;
    }

    public GridStoreFirstDataBean getData() {
        return data;
    }
}
