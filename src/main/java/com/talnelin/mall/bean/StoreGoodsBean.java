/*
 * Wraps an int ret and a DataEntity whose goods list holds GoodsEntity items, each made of id,
 * name, price, image, link and rebate strings plus an optional list of label rows. Values are
 * stored and returned as given, and prices stay strings that callers must parse before comparing
 * them.
 */
package com.talnelin.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class StoreGoodsBean {

    private int ret;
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
         * Starts as an empty ArrayList, so getGoods() is non-null by default, but setGoods(null)
         * replaces it and makes getGoods() return null.
         */
        private List<GoodsEntity> goods = new ArrayList<>();

        public void setGoods(List<GoodsEntity> goods) {
            this.goods = goods;
        }

        public List<GoodsEntity> getGoods() {
            return goods;
        }

        public static class GoodsEntity {

            private String goods_id;
            private String goods_name;
            private String market_price;
            private String price;
            private String goods_image;
            private String goods_url;
            private String rebate;

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setMarket_price(String market_price) {
                this.market_price = market_price;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public void setRebate(String rebate) {
                this.rebate = rebate;
            }

            public void setGoods_image(String goods_image) {
                this.goods_image = goods_image;
            }

            public void setGoods_url(String goods_url) {
                this.goods_url = goods_url;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getPrice() {
                return price;
            }

            public String getMarket_price() {
                return market_price;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getRebate() {
                return rebate;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public String getGoods_url() {
                return goods_url;
            }


            /**
             * Public and not initialised, so it is null until assigned, unlike the goods list
             * above, which starts empty.
             */
            public List<LabelEntity> label_details;

            /**
             * Inner class of GoodsEntity, so an instance needs an enclosing GoodsEntity. It has
             * the same fields as the label types in ShopBean and StoreCateGoodsItem but is a
             * distinct type and cannot be assigned across them.
             */
            public class LabelEntity {
                public String image;
                public String label;
                public String color;
                public String align;
                public int keyNum;
            }
        }
    }
}
