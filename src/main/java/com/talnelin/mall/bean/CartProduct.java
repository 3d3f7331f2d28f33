/*
 * Cart line record. Most values, including price, count and edit_count, are Strings. The boolean
 * flags, including show_clean_btn, start false, and the int fields default to 0.
 */
package com.talnelin.mall.bean;

public class CartProduct {


    public String id;
    public String product_id;
    public String sku_id;
    public String price;
    public String rebate;
    public String count;
    public String name;
    public String image;
    public String url;
    public int goods_is_oversea;
    public int status;
    public String edit_count;
    public String attr_desc;
    public boolean isCheck_goods = false;
    public boolean is_store_edit_mode = false;
    public boolean is_all_edit_mode = false;
    public boolean is_out = false;
    public int srote_position;
    public int	is_collect;
     public  boolean show_clean_btn=false ;
}
