/*
 * Groups a message string with two lists, activity entries and gallery entries, behind plain
 * getters and setters that store and return the same references; all three are null until set.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;
import java.util.List;

public class ShareActivityDataBean implements Serializable {

    /**
     * Fixed so serialized forms stay readable after harmless edits to the class; change it only
     * when old serialized data must be rejected.
     */
    private static final long serialVersionUID = 2378167992522905881L;
    private String msg;
    private List<ShareActivityInfoBean> activity;
    private List<ShareActivityBannerBean> gallery;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ShareActivityInfoBean> getActivity() {
        return activity;
    }

    public void setActivity(List<ShareActivityInfoBean> activity) {
        this.activity = activity;
    }

    public List<ShareActivityBannerBean> getGallery() {
        return gallery;
    }

    public void setGallery(List<ShareActivityBannerBean> gallery) {
        this.gallery = gallery;
    }
}
