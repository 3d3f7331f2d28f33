/*
 * One earnings record. Flat fields hold the goods and the money. The order date, store name and
 * buyer nickname each sit one level down in a nested object.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 收益记录
 */
public class ProfitListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * goods_num, goods_price and amount stay strings in the server's format, so they must be
     * parsed before any arithmetic.
     */
    private String order_sn;
    private String goods_name;
    private String goods_num;
    private String goods_price;
    private String amount;
    private String from;
    private String status_desc;
    /**
     * Gson leaves these nested objects null when their keys are missing, so check getOrder(),
     * getSite() and getUser() before reading through them.
     */
    private Order order;
    private Site site;
    private User user;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getAmount() {
        return amount;
    }

    public String getFrom() {
        return from;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public Order getOrder() {
        return order;
    }

    public Site getSite() {
        return site;
    }

    public User getUser() {
        return user;
    }

    /**
     * The nested types also implement Serializable because serializing the outer record walks
     * these fields, and a non-serializable one would throw NotSerializableException.
     */
    public static class Order implements Serializable {
        private static final long serialVersionUID = 1L;

        private String order_date;

        public String getOrder_date() {
            return order_date;
        }
    }

    public static class Site implements Serializable {
        private static final long serialVersionUID = 1L;

        private String name;

        public String getName() {
            return name;
        }
    }

    public static class User implements Serializable {
        private static final long serialVersionUID = 1L;

        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }
}
