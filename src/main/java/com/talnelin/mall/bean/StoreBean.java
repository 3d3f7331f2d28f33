/*
 * Holds a store profile: counts, name, logo, intro, links, a subscription flag with separate
 * subscribe and unsubscribe URLs, and tag and showcase lists built from the inner TagName and
 * GoodsInfo objects. Setters store values as given and getters return the same references, so the
 * lists are shared with callers and no field is derived from another.
 */
package com.talnelin.mall.bean;

import java.util.List;

public class StoreBean {

    /**
     * follow_num and store_id are ints while goods_num is a String, so the two counts differ in
     * type and goods_num needs parsing before any arithmetic.
     */
    private int follow_num;
    private String goods_num;
    private String store_url;
    /**
     * A plain flag that defaults to false. Both subscribe_url and unsubscribe_url are kept
     * whatever its value, and choosing between them is left to the caller.
     */
    private boolean subscribe;
    private String subscribe_url;
    private String unsubscribe_url;
    private String property;
    private int store_id;
    private String store_name;
    private String store_logo;
    private String store_intro;
    private List<TagName> tags;
    private List<GoodsInfo> showcase;

    public String getStore_logo() {
        return store_logo;
    }

    public void setStore_logo(String store_logo) {
        this.store_logo = store_logo;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getStore_url() {
        return store_url;
    }

    public void setStore_url(String store_url) {
        this.store_url = store_url;
    }

    public List<TagName> getTags() {
        return tags;
    }

    public void setTags(List<TagName> tags) {
        this.tags = tags;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public String getSubscribe_url() {
        return subscribe_url;
    }

    public void setSubscribe_url(String subscribe_url) {
        this.subscribe_url = subscribe_url;
    }

    public String getUnsubscribe_url() {
        return unsubscribe_url;
    }

    public void setUnsubscribe_url(String unsubscribe_url) {
        this.unsubscribe_url = unsubscribe_url;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_intro() {
        return store_intro;
    }

    public void setStore_intro(String store_intro) {
        this.store_intro = store_intro;
    }

    /**
     * Returns the stored list, or null when setShowcase was never called; editing the returned
     * list changes this StoreBean.
     */
    public List<GoodsInfo> getShowcase() {
        return showcase;
    }

    public void setShowcase(List<GoodsInfo> showcase) {
        this.showcase = showcase;
    }

    /**
     * Inner, not static, so each instance is tied to an enclosing StoreBean and is created as
     * storeBean.new TagName().
     */
    public class TagName {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Also an inner class that needs an enclosing StoreBean. Its three strings describe one
     * showcase entry and are stored without validation.
     */
    public class GoodsInfo {

        private String showcase_name;
        private String showcase_img;
        private String showcase_url;

        public String getShowcase_name() {
            return showcase_name;
        }

        public void setShowcase_name(String showcase_name) {
            this.showcase_name = showcase_name;
        }

        public String getShowcase_img() {
            return showcase_img;
        }

        public void setShowcase_img(String showcase_img) {
            this.showcase_img = showcase_img;
        }

        public String getShowcase_url() {
            return showcase_url;
        }

        public void setShowcase_url(String showcase_url) {
            this.showcase_url = showcase_url;
        }
    }
}
