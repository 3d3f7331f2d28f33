/*
 * Holds a long id, which defaults to 0, and a fileUrl string.
 */
package com.talnelin.mall.bean;

public class UploadImgData {

    public long id;
    public String fileUrl;
}
