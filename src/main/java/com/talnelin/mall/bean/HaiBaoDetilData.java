/*
 * HaiBao detail: goods name, image, link, prices, fencheng, store and user display fields, with
 * is_avatar as a boolean flag.
 */
package com.talnelin.mall.bean;

/**
 * 海报详情
 */

public class HaiBaoDetilData {
    public String id;
    public String uid;
    public String name;
    public String img;
    public String url;
    public String fencheng;
    public String strore_name;
    public String strore_logo;
    public String user_name;
    public String avatar;
    public String price;
    public String market_price;
    public boolean is_avatar;
}
