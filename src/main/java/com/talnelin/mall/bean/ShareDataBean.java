/*
 * Holds share image, link, title, content, id and page strings as public fields.
 */
package com.talnelin.mall.bean;

public class ShareDataBean {

    public String share_img;
    public String friend_url;
    public String share_title;
    public String share_content;
    /**
     * Starts as an empty string, so comparing type needs no null check.
     */
    public String type = "";
    public String id;
    public String url;
    public String sharePage;

}
