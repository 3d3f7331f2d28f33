/*
 * One review row for a product: three ratings, the author and the content, with created_at kept as
 * a string but updated_at as a long.
 */
package com.talnelin.mall.bean;

/**
 *
 * 商品评论
 */
public class GoodCommentBean {

    public long id;
    public int is_anonymous;
    public long order_comment_id;
    public int logistics_rating;
    public int shipments_rating;
    public int goods_rating;
    public long goods_id;
    public String content;
    public long user_id;
    public String nickname;
    public int status;
    public String created_at;
    public long updated_at;
    public String user_avatar;
}
