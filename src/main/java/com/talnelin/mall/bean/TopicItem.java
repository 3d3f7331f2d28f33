/*
 * Public-field record for one topic entry: links, image and text, prices as strings, long time
 * fields, layout ints, and lists of LabelEntity and SellContent. Nothing is computed here; the
 * long and int fields default to 0, isSelect to false, and the lists stay null until assigned.
 */
package com.talnelin.mall.bean;

import java.util.List;

public class TopicItem {
    /**
     * LabelEntity is a non-static inner class, so creating one needs an enclosing TopicItem
     * instance, as in item.new LabelEntity().
     */
    public class LabelEntity {
        public String label;
        public String color;
        public String align;
        public String image;
        public int keyNum;
    }


    public String id;
    public String goods_url;
    public String promotion_price;
    public String url;
    public String image;
    public String title;
    public String name;
    public String text;
    public String price;
    public String market_price;
    public String origin_price;
    public long current_time;
    public long end_time;
    public long hour;
    public long minute;
    public long second;
    public String fencheng;
    public List<LabelEntity> label_details;
    public List<SellContent> sell_content;
    public String share_count;
    public String coordinate;
    public int width;
    public int height;
    public int space;
    public int per;

    public int status;

    public String started_at;
    public String expired_at;
    public String url_type;
    public String start_at;
    public boolean isSelect;
}
