/*
 * Holds a banner's image, title, url and int height.
 */
package com.talnelin.mall.bean;

public class BannerBean {
    public String image;
    public String title;
    public String url;
    public int height;
}
