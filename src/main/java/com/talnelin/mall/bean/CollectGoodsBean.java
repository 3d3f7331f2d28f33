/*
 * Favorites list response: an integer status and a list of goods. Each entry has display fields, a
 * link and a list of coupon labels. Everything is read through getters only, and every list or
 * string may be null when not filled.
 */
package com.talnelin.mall.bean;

import java.util.List;

/**
 * 收藏的商品列表
 */
public class CollectGoodsBean {
    private int ret;
    private List<CollectGoodsDataBean> data;

    public int getRet() {
        return ret;
    }

    public List<CollectGoodsDataBean> getData() {
        return data;
    }

    /**
     * 收藏的商品；status 为 "1" 时商品有效。
     */
    public static class CollectGoodsDataBean {
        private String goods_id;
        private String goods_name;
        private String goods_img;
        /**
         * Price and its description are strings, so nothing here formats or compares them as
         * numbers.
         */
        private String price;
        private String price_desc;
        private String site_id;
        private String status;
        private String url;
        /**
         * Labels shown with the goods; null when absent.
         */
        private List<CouponsDataBean> coupons;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getPrice() {
            return price;
        }

        public String getPrice_desc() {
            return price_desc;
        }

        public String getSite_id() {
            return site_id;
        }

        public String getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }

        public List<CouponsDataBean> getCoupons() {
            return coupons;
        }
    }

    /**
     * 优惠标签；color 为不带 "#" 的十六进制颜色。
     */
    public static class CouponsDataBean {
        private String name;
        /**
         * Has no leading '#', so it must be prefixed before going to a parser such as
         * Color.parseColor, which expects forms like #RRGGBB.
         */
        private String color;

        public String getName() {
            return name;
        }

        public String getColor() {
            return color;
        }
    }
}
