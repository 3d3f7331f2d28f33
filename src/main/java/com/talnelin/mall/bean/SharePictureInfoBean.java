/*
 * A share picture the user can pick. type and url come from the server, while isSelected is local
 * choice state with setters.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 可选择的分享图片
 */
public class SharePictureInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String url;
    /**
     * Gson leaves this false unless the JSON carries an isSelected key, and nothing here keeps
     * only one picture selected across a list.
     */
    private boolean isSelected;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Named setIsSelected, not setSelected, so tools that derive setter names from the isSelected
     * getter will not find it.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
