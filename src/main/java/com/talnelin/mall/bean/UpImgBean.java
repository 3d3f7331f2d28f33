/*
 * Image upload result; data.id is the string reference to the uploaded image and cannot be read
 * when data is null.
 */
package com.talnelin.mall.bean;

/**
 * 上传图片返回：data.id 为图片 id。
 */
public class UpImgBean {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
