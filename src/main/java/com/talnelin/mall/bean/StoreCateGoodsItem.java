/*
 * Holds one goods entry in public fields with no accessors, including int flags, a Trace object
 * and a label list that is null until assigned.
 */
package com.talnelin.mall.bean;

import java.util.List;

public class StoreCateGoodsItem {
    public String id;
    public String name;
    public String img;
    public String price;
    public String weight;
    public String market_price;
    public String url;
    public String site_id;
    public int is_free_shipping;
    public int is_jd;
    public Trace trace;
    public int is_cross_border;

    public String goodsurl;
    public String rebate1_amount;//佣金
    public String fencheng;//筺币


    public List<LabelEntity> label_details;

    /**
     * Inner class, so creating an instance needs an enclosing StoreCateGoodsItem.
     */
    public class LabelEntity {
        public String image;
        public String label;
        public String color;
        public String align;
        public int keyNum;
    }
}
