/*
 * One piece of share material: a description, its added time as a string in dt_add, and its
 * pictures in img_arr.
 */
package com.talnelin.mall.bean;

import java.util.List;

/**
 * 分享素材
 */
public class ShareSourceDataBean {
    private String desc;
    private String dt_add;
    private List<ShareSourceInfoBean> img_arr;

    public String getDesc() {
        return desc;
    }

    public String getDt_add() {
        return dt_add;
    }

    public List<ShareSourceInfoBean> getImg_arr() {
        return img_arr;
    }
}
