/*
 * Flat holder for one item in a goods page section, gathering product, price, stock, group-buy,
 * sharing and timing fields in one type.
 */
package com.talnelin.mall.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品属性详情数据
 */
public class GoodsBlockDataBean {

    public String id; //商品id
    public String goods_id;
    public String title; //标题
    public String name;
    public String img;
    public String image;
    /**
     * A float, unlike the int sizes used elsewhere, so fractional heights are kept.
     */
    public float height;
    public String status;
    public String money; //价格
    public String money_full_name; //带衣币全称
    public int hasmsg; //是否显示膜拜 0不显示，1是显示
    /**
     * Stock appears three ways: this int, the display string below and product_count; nothing here
     * keeps them in step.
     */
    public int goods_stock; //商品库存
    public String goods_stock_str; //商品库存 > xxx提示
    public String is_cross_border; //0:国内 1:跨境 2:保税

    public String detail; //详情
    public String org_id; //门店id
    public String expired_at; //活动结束时间
    public String started_at; //活动开始时间
    public int product_count; //商品库存
    public UserAddressBean user_address; //用户收货地址
    public String service_jd; //是否有京送服务
    public int is_buy; //是否可被购买 0:不可以 1:可以
    public String url; //点击进入商品详情的url
    public List<BannerBean> bannerBeen;

    /**
     * A StringBuffer rather than a String, so the same object can be appended to; it is null until
     * assigned.
     */
    public StringBuffer html_info; //商品html信息
    /**
     * These lists start empty, so they can be iterated without a null check unless a null is
     * assigned.
     */
    public List<String> price_config = new ArrayList<String>(); //价格配置项
    public List<String> price_config_title = new ArrayList<String>(); //价格配置项名称
    public List<AttributeBean> attribute_set = new ArrayList<AttributeBean>(); //商品属性
    public List<SkuBean> sku = new ArrayList<SkuBean>();
    public String share_url;
    public String type;
    public String goods_rebate;
    public String chat_url;
    public String intro; //介绍
    public String now_price;
    public String groupbuy_goods_id;
    public String min_group_num;
    public String groupbuy_rule_url;
    public String groupbuy_url;
    public String expired_name;
    public String title_short;
    public String title_long;
    public String color;//提示语背景颜色
    public ServiceBean service;
    public boolean is_subscribed;
    public int subscribed_count;
    public ShareCopyInfoBean shareCopyInfoBean;
    public  long remainder_time;
}
