/*
 * Holds a store search result in three nested levels: the outer object carries a numeric status
 * and one DataEntity, DataEntity carries a list of StoreEntity records, and each StoreEntity
 * carries counts, texts, links, a subscription flag and a list of ShowcaseEntity items. Every
 * accessor only stores or returns its field, with no checks. A caller walks getData(), then
 * getStore(), then getShowcase(), and must handle null at each step because none of these fields
 * is initialized.
 */
package com.talnelin.mall.bean;

import java.util.List;

public class SearchStoreNewBean {

    /**
     * Status code of the response; reads 0 until set, and nothing here says which values mean
     * success.
     */
    private int ret;
    /**
     * Null until set, so check it before calling getStore() on it.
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

    public static class DataEntity {
        /**
         * setStore keeps the caller's list reference, so later changes to that list show through
         * getStore.
         */
        private List<StoreEntity> store;

        public void setStore(List<StoreEntity> store) {
            this.store = store;
        }

        public List<StoreEntity> getStore() {
            return store;
        }

        /**
         * One store in the result; its ints read 0 and its strings and list read null until set.
         */
        public static class StoreEntity {

            /**
             * follow_num and goods_num are plain ints, so an unset value and a real zero both read
             * as 0.
             */
            private int follow_num;
            private int goods_num;
            private String intro;
            private String property;
            private String store_id;
            private String store_intro;
            private String store_logo;
            private String store_name;
            private String store_url;
            /**
             * Read through isSubscribe rather than a get method, as usual for a boolean; false
             * until set.
             */
            private boolean subscribe;
            /**
             * subscribe_url and unsubscribe_url are stored independently; nothing here ties either
             * one to the subscribe flag or updates the flag after either is used.
             */
            private String subscribe_url;
            private String unsubscribe_url;
            /**
             * Null until set; each entry pairs one goods_id with the image, name and URL stored
             * for it.
             */
            private List<ShowcaseEntity> showcase;

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public void setStore_intro(String store_intro) {
                this.store_intro = store_intro;
            }

            public void setStore_logo(String store_logo) {
                this.store_logo = store_logo;
            }

            public void setFollow_num(int follow_num) {
                this.follow_num = follow_num;
            }

            public void setGoods_num(int goods_num) {
                this.goods_num = goods_num;
            }

            public void setStore_url(String store_url) {
                this.store_url = store_url;
            }

            public void setSubscribe(boolean subscribe) {
                this.subscribe = subscribe;
            }

            public void setSubscribe_url(String subscribe_url) {
                this.subscribe_url = subscribe_url;
            }

            public void setUnsubscribe_url(String unsubscribe_url) {
                this.unsubscribe_url = unsubscribe_url;
            }

            public void setProperty(String property) {
                this.property = property;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public void setShowcase(List<ShowcaseEntity> showcase) {
                this.showcase = showcase;
            }

            public String getStore_id() {
                return store_id;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getStore_intro() {
                return store_intro;
            }

            public String getStore_logo() {
                return store_logo;
            }

            public int getFollow_num() {
                return follow_num;
            }

            public int getGoods_num() {
                return goods_num;
            }

            public String getStore_url() {
                return store_url;
            }

            /**
             * Returns the stored flag as is; it is not derived from the two URLs.
             */
            public boolean isSubscribe() {
                return subscribe;
            }

            public String getSubscribe_url() {
                return subscribe_url;
            }

            public String getUnsubscribe_url() {
                return unsubscribe_url;
            }

            public String getProperty() {
                return property;
            }

            public String getIntro() {
                return intro;
            }

            public List<ShowcaseEntity> getShowcase() {
                return showcase;
            }

            /**
             * One showcased item of a store; all four fields are strings, goods_id included, so
             * ids compare as text, not as numbers.
             */
            public static class ShowcaseEntity {

                private String goods_id;
                private String showcase_img;
                private String showcase_name;
                private String showcase_url;

                public void setGoods_id(String goods_id) {
                    this.goods_id = goods_id;
                }

                public void setShowcase_name(String showcase_name) {
                    this.showcase_name = showcase_name;
                }

                public void setShowcase_img(String showcase_img) {
                    this.showcase_img = showcase_img;
                }

                public void setShowcase_url(String showcase_url) {
                    this.showcase_url = showcase_url;
                }

                public String getGoods_id() {
                    return goods_id;
                }

                public String getShowcase_name() {
                    return showcase_name;
                }

                public String getShowcase_img() {
                    return showcase_img;
                }

                public String getShowcase_url() {
                    return showcase_url;
                }
            }
        }
    }
}
