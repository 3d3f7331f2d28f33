/*
 * One category of the large-icon grid: a name with lists of sub-categories and sites, behind
 * getters and setters.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 大图标分类中的数据
 */

public class GridStoreClassifyDataBean implements Serializable {
    /**
     * Same value as in GridStoreFirstDataBean; changing it stops older serialized copies from
     * deserializing.
     */
    private static final long serialVersionUID = 8173515585896994775L;
    private String catename;
    private List<GridStoreClassifyCateBean> cate;
    private List<GridStoreClassifySiteBean> site;

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public List<GridStoreClassifyCateBean> getCate() {
        return cate;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getCate.
     */
    public void setCate(List<GridStoreClassifyCateBean> cate) {
        this.cate = cate;
    }

    public List<GridStoreClassifySiteBean> getSite() {
        return site;
    }

    public void setSite(List<GridStoreClassifySiteBean> site) {
        this.site = site;
    }
}
