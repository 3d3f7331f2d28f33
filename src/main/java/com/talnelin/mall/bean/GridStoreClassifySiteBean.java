/*
 * Serializable store entry with a name, a logo and a link, all read-only strings that may be null.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 店铺
 */
public class GridStoreClassifySiteBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String logo;
    private String url;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }
}
