/*
 * One shared post for a product: author details, text, two lists of image strings and a share
 * count kept as a string.
 */
package com.talnelin.mall.bean;

import java.util.List;

public class Copie {

    public String id;
    public String goods_id;
    public String author;
    public String author_name;
    public String author_avatar;
    public String created_at;
    public String content;
    public List<String> images;
    public List<String> images_show;
    public String share_count;
}
