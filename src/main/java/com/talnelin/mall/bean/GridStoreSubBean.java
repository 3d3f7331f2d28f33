/*
 * Serializable sub-store entry with id, name, intro and icon, all strings read through getters;
 * being Serializable lets GridStoreBean serialize with its children.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 子店铺
 */
public class GridStoreSubBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String intro;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getIcon() {
        return icon;
    }
}
