/*
 * Carries the title, content, url, image and type of one share as public strings.
 */
package com.talnelin.mall.bean;

public class ShareData {

    public String title;
    public String content;
    public String url;
    public String image;
    public String type;

}
