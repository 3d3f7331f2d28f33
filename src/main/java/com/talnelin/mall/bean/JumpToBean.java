/*
 * Describes a navigation jump: a target string plus a nested ParamsBean of goods and promotion
 * ids, all reached through getters and setters.
 */
package com.talnelin.mall.bean;

public class JumpToBean {

    private String target;
    /**
     * Null until setParams is called, so getParams can return null.
     */
    private ParamsBean params;

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    /**
     * A non-static inner class, so creating one outside this class needs an existing JumpToBean,
     * as in jump.new ParamsBean().
     */
    public class ParamsBean {

        private String goods_id;
        private String promotion_id;
        private String promotion_goods_id;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getPromotion_id() {
            return promotion_id;
        }

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }

        public String getPromotion_goods_id() {
            return promotion_goods_id;
        }

        public void setPromotion_goods_id(String promotion_goods_id) {
            this.promotion_goods_id = promotion_goods_id;
        }
    }
}
