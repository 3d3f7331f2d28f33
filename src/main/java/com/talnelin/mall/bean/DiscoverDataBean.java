/*
 * Tree of feed sections: a list of Block entries plus a message. Each Block carries the fields for
 * every section style, and a given style fills only some of them. The nested types cover cards,
 * left and right columns, a countdown timer, flash-sale entries, tags, image links and scrolling
 * titles. Some fields are public and read directly, others go through getters; only Block.now_time
 * has a setter, and only scroller starts out non-null.
 */
package com.talnelin.mall.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页数据：block 为各楼层。
 */
public class DiscoverDataBean {
    private List<Block> block;
    private String msg;

    public List<Block> getBlock() {
        return block;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * 首页楼层；type 决定楼层样式，items 为卡片。
     */
    public static class Block {
        private String type;
        private String title;
        private String desc;
        private String url;
        private String url_type;
        /**
         * Primitive boolean, so an absent value reads as false.
         */
        private boolean checkin;
        /**
         * The only Block field with a setter, so it can be overwritten after the block is created.
         */
        private long now_time;
        /**
         * Public fields, read directly without getters; items and the two columns may be null.
         */
        public List<Card> items;
        public int height;
        /**
         * The total that each Groove.scale is measured against, so a column's share is scale
         * divided by total_scale; e.g. 2 of 3 gives two thirds of the width.
         */
        public float total_scale;
        public Groove lefttab;
        public Groove righttab;
        public Timer timer;
        public Card.Config config;
        private List<LimitedTime> limitedtime;
        private Item mark;
        private Item more;
        private List<Item> images;
        private Tags tags;
        /**
         * Starts as an empty list, unlike the other lists, so getScroller returns non-null on a
         * freshly built block.
         */
        private List<Scroller> scroller = new ArrayList<>();

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }

        public String getUrl_type() {
            return url_type;
        }

        public boolean isCheckin() {
            return checkin;
        }

        public long getNow_time() {
            return now_time;
        }

        public void setNow_time(long now_time) {
            this.now_time = now_time;
        }

        public List<LimitedTime> getLimitedtime() {
            return limitedtime;
        }

        public Item getMark() {
            return mark;
        }

        public Item getMore() {
            return more;
        }

        public List<Item> getImages() {
            return images;
        }

        public Tags getTags() {
            return tags;
        }

        public List<Scroller> getScroller() {
            return scroller;
        }
    }

    /**
     * 左右分栏；scale 为本栏占 total_scale 的比例。
     */
    public static class Groove {
        /**
         * Float share of the enclosing block's total_scale.
         */
        public float scale;
        public List<GrooveItem> items;
    }

    /**
     * One picture in a column; width and height are public ints, while the image and the link go
     * through getters.
     */
    public static class GrooveItem {
        public int width;
        public int height;
        private String image;
        private String url;

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * 倒计时；end_time、current_time 为秒，frameToTop / frameToRight 为位置。
     */
    public static class Timer {
        /**
         * Primitive boolean, so it stays false unless set.
         */
        public boolean show;
        public float frameToTop;
        public float frameToRight;
        /**
         * Remaining time is end_time minus current_time; e.g. 3600 minus 3000 leaves 600 seconds,
         * which is ten minutes.
         */
        public long end_time;
        public long current_time;
    }

    /**
     * 限时抢购；end_time 为秒。
     */
    public static class LimitedTime {
        /**
         * Primitive long, so an absent value reads as 0.
         */
        private long end_time;
        private Item image1;
        private Item image2;

        public long getEnd_time() {
            return end_time;
        }

        public Item getImage1() {
            return image1;
        }

        public Item getImage2() {
            return image2;
        }
    }

    /**
     * Three fixed tag slots, each of which may be null.
     */
    public static class Tags {
        private String tag_1;
        private String tag_2;
        private String tag_3;

        public String getTag_1() {
            return tag_1;
        }

        public String getTag_2() {
            return tag_2;
        }

        public String getTag_3() {
            return tag_3;
        }
    }

    /**
     * 图片链接（轮播图等）
     */
    public static class Item {
        private String image;
        private String title;
        private String url;
        private String url_type;
        private String coordinate;
        /**
         * Its getter keeps the field name instead of the usual isXxx form.
         */
        private boolean is_cover_arrow_show;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getUrl_type() {
            return url_type;
        }

        public String getCoordinate() {
            return coordinate;
        }

        public boolean is_cover_arrow_show() {
            return is_cover_arrow_show;
        }
    }

    /**
     * 滚动标题
     */
    public static class Scroller {
        /**
         * One scrolling headline with its link and a coordinate string.
         */
        private String title;
        private String url;
        private String coordinate;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getCoordinate() {
            return coordinate;
        }
    }
}
