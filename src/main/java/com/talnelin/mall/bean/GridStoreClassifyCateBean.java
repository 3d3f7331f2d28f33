/*
 * Serializable category entry with an id, a name and an icon, all read-only strings that may be
 * null.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 分类
 */
public class GridStoreClassifyCateBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
