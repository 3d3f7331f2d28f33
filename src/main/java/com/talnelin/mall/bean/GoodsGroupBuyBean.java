/*
 * Group-buy details for a product: leader and member limits, prices, links and sku data, with the
 * sku-related lists starting empty.
 */
package com.talnelin.mall.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团信息
 */

public class GoodsGroupBuyBean  {

    /**
     * The flags and limits are ints that read 0 when never set.
     */
    public int is_leader_free;
    public int leader_limit;
    public int member_limit;
    public int is_buy;
    public String id;
    public String goods_id;
    public String groupbuy_goods_id;
    public String now_price;
    public String min_group_num;
    public String groupbuy_rule_url;
    public String groupbuy_url;
    public String goods_rebate;
    /**
     * Held as a String here, while GoodsBlockDataBean keeps remainder_time as a long, so moving it
     * between the two needs a parse.
     */
    public String remainder_time;
    public String name;
    public String share_url;
    public String img;
    public String title;
    public String title_short;
    public String title_long;
    public String expired_name;

    public List<String> price_config = new ArrayList<String>(); //价格配置项
    public List<String> price_config_title = new ArrayList<String>(); //价格配置项名称
    public List<AttributeBean> attribute_set = new ArrayList<AttributeBean>(); //商品属性
    public List<SkuBean> sku = new ArrayList<SkuBean>();
}
