/*
 * Describes one product's review inside an order review; images starts as an empty list of
 * uploaded photo ids.
 */
package com.talnelin.mall.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 针对商品评价
 */

public class CommentGoodItem {

    public long goods_id; //评价商品id
    public String content; //评价内容
    public int goods_count; //商品数量
    public int is_anonymous; //是否匿名发表
    public List<Long> images = new ArrayList<Long>(); //上传照片id

}
