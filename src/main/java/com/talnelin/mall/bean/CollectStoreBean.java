/*
 * Models a list of followed stores: an int ret plus a list of store entries, each carrying its own
 * showcase goods and coupon lists.
 */
package com.talnelin.mall.bean;

import java.util.List;

/**
 *收藏的Store
 */

public class CollectStoreBean {
    public int ret;
    public List<CollectStoreDataBean> data;

    /**
     * Non-static inner classes: creating one outside this file needs an enclosing instance,
     * written as outer.new CollectStoreDataBean().
     */
    public class CollectStoreDataBean {
        public String id;
        public String site_id;
        public String uid;
        public String site_name;
        public String site_logo;
        public String total_rebate;
        public String extra_rebate;
        public String url;
        /**
         * Kept as an int, so it reads 0 when never set.
         */
        public int is_followed;
        public String province;
        public String city;
        public List<ShowCaseDtaBean> showcases;
        public List<CouponDataBean> coupons;
    }
    public class ShowCaseDtaBean{
        public String id;
        public String site_id;
        public String goods_id;
        public String image;
        public String name;
        public int stock;
        public String price;
        public String imgurl;
        public int listorder;
        public String url;
        public int status;
    }
    public class CouponDataBean{
        public int type;
        public String name;
    }

}
