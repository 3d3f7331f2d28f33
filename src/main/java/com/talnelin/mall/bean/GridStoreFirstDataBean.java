/*
 * Wraps the home page's shared list of GridStoreBean categories behind a getter and a setter.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页公共分类
 */

public class GridStoreFirstDataBean implements Serializable {
    private static final long serialVersionUID = 8173515585896994775L;
    private List<GridStoreBean> category;

    public List<GridStoreBean> getCategory() {
        return category;
    }

    /**
     * Keeps the given list reference, not a copy.
     */
    public void setCategory(List<GridStoreBean> category) {
        this.category = category;
    }
}
