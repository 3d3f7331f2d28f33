/*
 * Serializable first-level store category with a name, an intro, a link and a list of sub-store
 * entries.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺分类（一级），child 为其下的子店铺
 */
public class GridStoreBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String intro;
    private String url;
    /**
     * The element type is also Serializable, which Java serialization of this bean needs; the list
     * itself may be null.
     */
    private List<GridStoreSubBean> child;

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getUrl() {
        return url;
    }

    public List<GridStoreSubBean> getChild() {
        return child;
    }
}
