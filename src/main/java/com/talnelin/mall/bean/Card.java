/*
 * Serializable card model with display, timing, pricing, share and trace fields. It includes a
 * Concor corner label and a Config block. Config holds layout settings and a list of
 * CardConfigItem, and can sum their proportions into a total weight.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;


public class Card implements Serializable{

    public String title;
    public String image;
    public long started_at;
    public long expired_at;
    public String button_text;
    public String button_url;
    public String content;
    public String coordinate;
    public String name;
    public String intro;
    public int width;
    public int height;
    public int scale;
    public int space;
    public int type;
    public String url_type;
    public String url;
    public String id;
    public String group_size;
    public String price;
    public String rebate;
    public String goods_url;
    public String market_price;
    public ShareData share_data;
    public int config_count;
    public String origin_price;
    public String promotion_price;
    public long now_time;
    public Trace trace;
    public String tag;
    public String desc;
    public boolean is_cover_arrow_show;
    public boolean is_cover_gap_show;
    public Concor corner;
    public String corner_ico;
    /**
     * Starts at -1, unlike the other int fields, which default to 0, so an unassigned imgHeight
     * can be told apart from a zero height.
     */
    public int imgHeight = -1;

    public boolean isSelect = false;

    public Config config;

    /**
     * Concor and Config are inner classes, so each instance refers back to its enclosing Card,
     * which is Serializable too.
     */
    public class Concor implements Serializable {
        public String text;
        public String background;
    }

    public class Config implements Serializable {
        public int layout;
        /**
         * Starts as an empty list, so getAllWeight returns 0f on a fresh Config.
         */
        public List<CardConfigItem> items = new ArrayList<>();

        public String group_size;
        public String name;
        public int width;
        public String price;
        public String market_price;
        public String intro1;
        public String intro2;
        public String intro3;

        public String cover_text;
        public boolean isClose;
        public int marginLeft;
        public int marginTop;
        public String footer;
        public int height;
        public String rebate;
        public String rebate_desc;
        public String rebate_url;
        public String tag_text;
        public String timing;
        public String share_count;
        public String videoUrl;

        /**
         * Adds up each item's int proportion into a float. For example, items with proportions 1,
         * 2 and 1 give 4.0; an empty list gives 0.0.
         */
        public float getAllWeight(){
            float weight = 0f;

            for (int i = 0; i < items.size(); i++) {
                weight += items.get(i).proportion;
            }

            return weight;

        }


    }

}
