/*
 * Public string fields for a topic's id, name, links, image and sharing details, with no
 * accessors, defaults or checks.
 */
package com.talnelin.mall.bean;

public class Topic {
    public String id;
    public String type;
    public String name;
    public String url;
    public String img;
    public String share_title;
    public String share_desc;
    public String share_img;
    public String share_url;
    public String sharePage;
    public String friend_url;

}
