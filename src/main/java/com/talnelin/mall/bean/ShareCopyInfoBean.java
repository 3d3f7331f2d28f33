/*
 * Describes one share copy entry with every field, ids, counts, flags and timestamps alike, kept
 * as a String. Both image lists start empty rather than null, so iterating them needs no null
 * check unless code assigns null.
 */
package com.talnelin.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class ShareCopyInfoBean {

    public String id;
    public String type;
    public String goods_id;
    public String author;
    public String content;
    public String listorder;
    public String share_count;
    public String is_visible;
    public String created_at;
    public String updated_at;
    public String deleted_at;
    public String author_name;
    public String author_avatar;
    public List<String> images = new ArrayList<>();
    public List<String> images_show = new ArrayList<>();

}
