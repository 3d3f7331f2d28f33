/*
 * One personal-centre menu entry: a label, an icon address and a link, all filled by Gson since
 * there are no setters.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 个人中心菜单项
 */
public class PersonMenuItemBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String icon;
    private String url;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
