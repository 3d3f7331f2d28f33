/*
 * Integer status with a GridStoreClassifyDataBean payload, read through getters only.
 */
package com.talnelin.mall.bean;

/**
 * 二级分类返回：data.cate 为分类，data.site 为店铺。
 */
public class GridStoreClassifyBean {
    private int ret;
    private GridStoreClassifyDataBean data;

    public int getRet() {
        return ret;
    }

    public GridStoreClassifyDataBean getData() {
        return data;
    }
}
