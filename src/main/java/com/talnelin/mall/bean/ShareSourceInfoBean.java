/*
 * Wraps a single picture address, matching JSON objects of the form {"img": ...}.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 分享素材图片
 */
public class ShareSourceInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String img;

    public String getImg() {
        return img;
    }
}
