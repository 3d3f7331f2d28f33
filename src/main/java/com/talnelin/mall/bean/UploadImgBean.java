/*
 * Holds ret, a success flag and an UploadImgData; nothing here ties ret to success.
 */
package com.talnelin.mall.bean;

public class UploadImgBean {

    public int ret;
    public UploadImgData data;
    public boolean success;
}
