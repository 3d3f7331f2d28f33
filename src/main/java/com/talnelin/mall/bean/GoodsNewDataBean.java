/*
 * Full detail of one product: identity, prices, stock, sharing data, banners, categories, sku
 * data, labels, group-buy and time-limited offer, plus page blocks.
 */
package com.talnelin.mall.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品新接口
 */
public class GoodsNewDataBean {
    public String id;
    public String site_id;
    public String name;
    public String catalog_id;
    public String market_price; //市场售价(没用用团购价)
    public String price;
    public int stock;
    public String weight;
    public String cross_border_tax;
    public String intro;
    public String image; //分享显示的图片
    public String image_id;
    public String status;
    public String url;
    public Particular particular;
    public String is_cross_border;
    public String shipping_address;
    public String share_url; //要分享的URL
    public String free_shipping;
    public String rebate; //返利
    public boolean is_collect; //是否收藏
    public int user_unicoin;
    public int goods_unicoin;
    public String sharecoins; //分享赚豆
    public String title; //分享标题
    public String notice;
    public String album;
    public boolean is_welfare;
    /**
     * is_jd and is_free_shipping are int flags that read 0 when unset, while is_collect is a
     * boolean.
     */
    public int is_jd; //是否为京东商品
    public int is_free_shipping; //国内包邮商品
    public String sn; //商品编号
    /**
     * These lists start empty and can be iterated directly unless a null is assigned.
     */
    public List<BannerBean> banners = new ArrayList<>();
    public List<CategoryInfoBean> categories =new ArrayList<>();
    public List<AttributeBean> attribute_set = new ArrayList<>();
    public List<SkuBean> sku = new ArrayList<>();
    /**
     * sku_images and details_img start null, unlike the lists around them, so readers must check
     * them first.
     */
    public ArrayList<SkuImage> sku_images;//颜色图片
    public List<LabelDetailBean> label_details=new ArrayList<>();
    /**
     * groupbuy and goods_timelimit stay null until assigned.
     */
    public GoodsGroupBuyBean groupbuy; //拼团实体
    public List<Object> details_img;
    public GoodsTimeLimit goods_timelimit;
    public List<GoodsBlockBean> block=new ArrayList<GoodsBlockBean>();//商品模块
}
