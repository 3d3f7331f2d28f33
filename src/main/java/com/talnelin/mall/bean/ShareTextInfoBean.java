/*
 * A share caption with its id and share count kept as strings.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 分享文案
 */
public class ShareTextInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String content;
    private String share_count;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    /**
     * content is the only field with a setter, so the text can be replaced without touching id or
     * share_count.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getShare_count() {
        return share_count;
    }
}
