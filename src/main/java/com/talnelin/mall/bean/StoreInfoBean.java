/*
 * Holds a store response as plain nested objects: a top-level int ret and a DataEntity that groups
 * store details, subscription state and a ServiceEntity of string values. StoreEntity in turn
 * carries banner ads, two public Card lists and a list of CardInfo coupons. The classes only keep
 * what is set on them: nothing here validates, converts or links values, so any parsing of the
 * string-typed amounts and times happens in callers. Every nested type is static, so each can be
 * created on its own without an enclosing instance.
 */
package com.talnelin.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class StoreInfoBean {

    /**
     * An int field defaults to 0, so until setRet is called getRet returns 0 and a caller cannot
     * tell an unset code from an explicit 0.
     */
    private int ret;
    /**
     * Null until setData is called, and getData returns it unchanged, so callers must check it
     * before reaching into store, subscribe or server.
     */
    private DataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Groups the three parts of the response; each field is independent of the others and stays
     * null if its setter is never called.
     */
    public static class DataEntity {

        private StoreEntity store;
        private SubscribeEntity subscribe;
        /**
         * The field is named server while its type is ServiceEntity; getServer and setServer
         * follow the field name, so JavaBean introspection reports the property as server.
         */
        private ServiceEntity server;

        public ServiceEntity getServer() {
            return server;
        }

        public void setServer(ServiceEntity server) {
            this.server = server;
        }

        public void setStore(StoreEntity store) {
            this.store = store;
        }

        public void setSubscribe(SubscribeEntity subscribe) {
            this.subscribe = subscribe;
        }

        public StoreEntity getStore() {
            return store;
        }

        public SubscribeEntity getSubscribe() {
            return subscribe;
        }

        /**
         * All six values are kept as strings exactly as set, including timestamp and both sign
         * fields; nothing in this class checks sign or md5sign against the other values.
         */
        public static class ServiceEntity {
            private String orgid;
            private String uid;
            private String site_id;
            private String timestamp;
            private String sign;
            private String md5sign;

            public String getOrgid() {
                return orgid;
            }

            public void setOrgid(String orgid) {
                this.orgid = orgid;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            /**
             * The accessors keep the underscore, so JavaBean introspection turns getSite_id into
             * the property site_id, matching the field name.
             */
            public String getSite_id() {
                return site_id;
            }

            public void setSite_id(String site_id) {
                this.site_id = site_id;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getMd5sign() {
                return md5sign;
            }

            public void setMd5sign(String md5sign) {
                this.md5sign = md5sign;
            }
        }

        public static class SubscribeEntity {

            /**
             * Defaults to false when never set, which looks the same as an explicit false.
             */
            private boolean is_subscribed;
            private String subscribe_url;
            private String unsubscribe_url;

            public void setIs_subscribed(boolean is_subscribed) {
                this.is_subscribed = is_subscribed;
            }

            public void setSubscribe_url(String subscribe_url) {
                this.subscribe_url = subscribe_url;
            }

            public void setUnsubscribe_url(String unsubscribe_url) {
                this.unsubscribe_url = unsubscribe_url;
            }

            /**
             * The is prefix is added to a field that already starts with is, giving
             * isIs_subscribed; introspection still derives the property name is_subscribed from
             * it.
             */
            public boolean isIs_subscribed() {
                return is_subscribed;
            }

            public String getSubscribe_url() {
                return subscribe_url;
            }

            public String getUnsubscribe_url() {
                return unsubscribe_url;
            }
        }

        /**
         * Mixes private fields reached through accessors with public fields that have none;
         * friend_url, chat_url, icon_html, time_limit and groupBuy are read and written directly.
         */
        public static class StoreEntity {

            private String logo;
            private String name;
            private String background;
            private String media;
            /**
             * Starts null, unlike time_limit and groupBuy, so getBanner_ads returns null until
             * setBanner_ads is called.
             */
            private List<BannerAdsEntity> banner_ads;
            private String url;
            /**
             * An int that defaults to 0 when unset; this class gives no meaning to any particular
             * value.
             */
            private int hasmsg;
            private String orgId;
            public String friend_url;
            public String chat_url;
            public String icon_html;

            /**
             * Both public lists start as empty ArrayLists, so they are non-null unless a caller
             * assigns null; assigning another list replaces the reference rather than copying its
             * elements.
             */
            public List<Card> time_limit = new ArrayList<>();
            public List<Card> groupBuy = new ArrayList<>();


            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setBackground(String background) {
                this.background = background;
            }

            public void setMedia(String media) {
                this.media = media;
            }

            public void setBanner_ads(List<BannerAdsEntity> banner_ads) {
                this.banner_ads = banner_ads;
            }

            public String getLogo() {
                return logo;
            }

            public String getName() {
                return name;
            }

            public String getBackground() {
                return background;
            }

            public String getMedia() {
                return media;
            }

            /**
             * Returns the stored list reference, so additions or removals made by the caller are
             * seen through this entity too.
             */
            public List<BannerAdsEntity> getBanner_ads() {
                return banner_ads;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getHasmsg() {
                return hasmsg;
            }

            public void setHasmsg(int hasmsg) {
                this.hasmsg = hasmsg;
            }

            public String getOrgId() {
                return orgId;
            }

            public void setOrgId(String orgId) {
                this.orgId = orgId;
            }

            /**
             * Reads the coupon field declared further down; inside a method Java resolves a field
             * wherever it is declared in the class, so moving the declaration changes nothing.
             */
            public List<CardInfo> getCoupon() {
                return coupon;
            }

            public void setCoupon(List<CardInfo> coupon) {
                this.coupon = coupon;
            }

            /**
             * Has no initial list, so getCoupon returns null until setCoupon is called, unlike the
             * two public Card lists above.
             */
            private List<CardInfo> coupon;

            /**
             * One banner entry; duration is an int that defaults to 0 when not set, and this class
             * defines no unit for it.
             */
            public static class BannerAdsEntity {

                private String title;
                private String image;
                private String url;
                private int duration;

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setDuration(int duration) {
                    this.duration = duration;
                }

                public String getTitle() {
                    return title;
                }

                public String getImage() {
                    return image;
                }

                public String getUrl() {
                    return url;
                }

                public int getDuration() {
                    return duration;
                }
            }
        }

        /**
         * A record with public fields and no accessors; started_at and expired_at are longs here
         * while CardInfo keeps fields of the same names as strings, so comparing the two needs a
         * conversion on one side.
         */
        public static class TimeLimitInfo {

            public int type;
            public long started_at;
            public long expired_at;
            public String id;
            public String name;
            /**
             * Refers to the nested Config type of Card.
             */
            public Card.Config config;
            public String image;
            public String title;
            /**
             * All four prices are strings, so arithmetic or comparison needs parsing first; for
             * example "9.90" and "9.9" differ as strings but are equal once parsed as numbers.
             */
            public String price;
            public String promotion_price;
            public String market_price;
            public String origin_price;
            public String goods_url;
            public String corner_ico;
        }


        /**
         * Every amount, count and time is a String here, so money, start_amount and the receive
         * counts must be parsed before comparing; compared as strings, "10" sorts before "9".
         */
        public static class CardInfo {

            private String id;
            private String site_id;
            private String name;
            private String type;
            private String is_platform;
            private String start_amount;
            private String money;
            /**
             * max_receive_num, receive_num and receive_limit_num are plain strings with no link
             * enforced between them; a non-numeric value is only caught when a caller parses it.
             */
            private String max_receive_num;
            private String receive_num;
            private String receive_limit_num;
            private String goods_filter;
            /**
             * site_filter, updated_at and deleted_at are typed Object, so they take any value,
             * including nested structures, and a caller must check the runtime type before
             * casting.
             */
            private Object site_filter;
            private String started_at;
            private String expired_at;
            private String use_started_at;
            private String use_expired_at;
            private String created_at;
            private Object updated_at;
            private Object deleted_at;
            private String type_name;
            private String money_name;
            private String is_goods_filter;
            private String coupon_url;

            public void setId(String id) {
                this.id = id;
            }

            public void setSite_id(String site_id) {
                this.site_id = site_id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setIs_platform(String is_platform) {
                this.is_platform = is_platform;
            }

            public void setStart_amount(String start_amount) {
                this.start_amount = start_amount;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public void setMax_receive_num(String max_receive_num) {
                this.max_receive_num = max_receive_num;
            }

            public void setReceive_num(String receive_num) {
                this.receive_num = receive_num;
            }

            public void setReceive_limit_num(String receive_limit_num) {
                this.receive_limit_num = receive_limit_num;
            }

            public void setGoods_filter(String goods_filter) {
                this.goods_filter = goods_filter;
            }

            public void setSite_filter(Object site_filter) {
                this.site_filter = site_filter;
            }

            public void setStarted_at(String started_at) {
                this.started_at = started_at;
            }

            public void setExpired_at(String expired_at) {
                this.expired_at = expired_at;
            }

            public void setUse_started_at(String use_started_at) {
                this.use_started_at = use_started_at;
            }

            public void setUse_expired_at(String use_expired_at) {
                this.use_expired_at = use_expired_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setUpdated_at(Object updated_at) {
                this.updated_at = updated_at;
            }

            public void setDeleted_at(Object deleted_at) {
                this.deleted_at = deleted_at;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public void setMoney_name(String money_name) {
                this.money_name = money_name;
            }

            public void setIs_goods_filter(String is_goods_filter) {
                this.is_goods_filter = is_goods_filter;
            }

            public void setCoupon_url(String coupon_url) {
                this.coupon_url = coupon_url;
            }

            public String getId() {
                return id;
            }

            public String getSite_id() {
                return site_id;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getIs_platform() {
                return is_platform;
            }

            public String getStart_amount() {
                return start_amount;
            }

            public String getMoney() {
                return money;
            }

            public String getMax_receive_num() {
                return max_receive_num;
            }

            public String getReceive_num() {
                return receive_num;
            }

            public String getReceive_limit_num() {
                return receive_limit_num;
            }

            public String getGoods_filter() {
                return goods_filter;
            }

            public Object getSite_filter() {
                return site_filter;
            }

            public String getStarted_at() {
                return started_at;
            }

            public String getExpired_at() {
                return expired_at;
            }

            public String getUse_started_at() {
                return use_started_at;
            }

            public String getUse_expired_at() {
                return use_expired_at;
            }

            public String getCreated_at() {
                return created_at;
            }

            public Object getUpdated_at() {
                return updated_at;
            }

            public Object getDeleted_at() {
                return deleted_at;
            }

            public String getType_name() {
                return type_name;
            }

            public String getMoney_name() {
                return money_name;
            }

            public String getIs_goods_filter() {
                return is_goods_filter;
            }

            public String getCoupon_url() {
                return coupon_url;
            }

        }
    }

}
