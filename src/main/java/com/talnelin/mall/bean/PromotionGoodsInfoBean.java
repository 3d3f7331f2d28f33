/*
 * Maps the flash-sale list response. data.items holds one entry per product, and each entry pairs
 * the product (goods), its sale terms (promotion) and the store (site). Only Promotion and its
 * nested Unicoin are Serializable, so a single item's sale state can be passed on alone while
 * Goods and Site cannot. Promotion is also the only type with a setter, current_time, which lets a
 * caller overwrite the server time after parsing.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 抢购商品列表返回
 */
public class PromotionGoodsInfoBean {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Gson leaves items null when the key is absent, so callers should treat null like an
         * empty list.
         */
        private List<PromotionItem> items;
        private String msg;

        public List<PromotionItem> getItems() {
            return items;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * 抢购商品
     */
    public static class PromotionItem {
        private Goods goods;
        private Promotion promotion;
        /**
         * Any of goods, promotion or site is null if missing from that entry's JSON.
         */
        private Site site;

        public Goods getGoods() {
            return goods;
        }

        public Promotion getPromotion() {
            return promotion;
        }

        public Site getSite() {
            return site;
        }
    }

    public static class Goods {
        private String goods_img;
        private String goods_name;
        private String goods_url;
        /**
         * Prices and earnings are strings, so any comparison or sum needs parsing first.
         */
        private String market_price;
        private String earnings;

        public String getGoods_img() {
            return goods_img;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_url() {
            return goods_url;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getEarnings() {
            return earnings;
        }
    }

    public static class Site {
        private String logo;
        private String site_name;
        private String site_url;

        public String getLogo() {
            return logo;
        }

        public String getSite_name() {
            return site_name;
        }

        public String getSite_url() {
            return site_url;
        }
    }

    /**
     * 抢购活动；时间均为秒，current_time 为服务器当前时间，
     * flash_show_time / flash_hidden_time 为倒计时动画的显示 / 隐藏秒数。
     */
    public static class Promotion implements Serializable {
        /**
         * Fixed at 1L so serialized instances stay readable after compatible edits; changing it
         * makes earlier serialized data fail with InvalidClassException.
         */
        private static final long serialVersionUID = 1L;

        private String promotion_id;
        private String promotion_goods_id;
        private String promotion_price;
        /**
         * Remaining stock as an int; zero or below means nothing is left to claim.
         */
        private int promotion_remain_stock;
        private boolean user_owned;
        private boolean build_order;
        /**
         * All three times share the server clock and unit, so a remaining time is a plain
         * difference: end_time 1600 minus current_time 1000 gives 600 seconds. Mixing them with
         * System.currentTimeMillis needs a division by 1000.
         */
        private long start_time;
        private long current_time;
        private long end_time;
        private String fetch_url;
        /**
         * These are doubles, so fractional seconds such as 0.5 survive parsing; multiply by 1000
         * for milliseconds.
         */
        private double flash_show_time;
        private double flash_hidden_time;
        /**
         * Left null when the JSON has no unicoin object, so check it before reading cost or user.
         */
        private Unicoin unicoin;

        public String getPromotion_id() {
            return promotion_id;
        }

        public String getPromotion_goods_id() {
            return promotion_goods_id;
        }

        public String getPromotion_price() {
            return promotion_price;
        }

        public int getPromotion_remain_stock() {
            return promotion_remain_stock;
        }

        public boolean isUser_owned() {
            return user_owned;
        }

        public boolean isBuild_order() {
            return build_order;
        }

        public long getStart_time() {
            return start_time;
        }

        public long getCurrent_time() {
            return current_time;
        }

        /**
         * After this call current_time no longer holds what the server sent, and differences with
         * start_time and end_time follow the new value.
         */
        public void setCurrent_time(long current_time) {
            this.current_time = current_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public String getFetch_url() {
            return fetch_url;
        }

        public double getFlash_show_time() {
            return flash_show_time;
        }

        public double getFlash_hidden_time() {
            return flash_hidden_time;
        }

        public Unicoin getUnicoin() {
            return unicoin;
        }

        /**
         * cost 为抢购需要的联盟币，user 为用户拥有的联盟币。
         */
        public static class Unicoin implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * Whether the user can afford the sale is user compared with cost; for example, user
             * 30 and cost 50 leaves the user 20 short.
             */
            private int cost;
            private int user;

            public int getCost() {
                return cost;
            }

            public int getUser() {
                return user;
            }
        }
    }
}
