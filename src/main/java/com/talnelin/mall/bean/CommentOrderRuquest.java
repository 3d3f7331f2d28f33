package com.talnelin.mall.bean;

import java.util.List;

/**
 * 评论订单
 */

public class CommentOrderRuquest {

    public String order_id; //订单id
    public int goods_rating; //商品评分
    public int logistics_rating; //物流评分
    public int shipments_rating; //同城配送评分
    /**
     * Each entry carries the review for one item of the order.
     */
    public List<CommentGoodItem> comments; //评论详情

}
