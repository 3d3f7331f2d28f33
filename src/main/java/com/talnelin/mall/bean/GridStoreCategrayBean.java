/*
 * Integer status plus a payload holding category labels, goods cards and a total count.
 */
package com.talnelin.mall.bean;

import java.util.List;

/**
 * 分类 / 搜索商品列表返回
 */
public class GridStoreCategrayBean {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * cate 为分类标签，list 为商品，_count 为商品总数。
     */
    public static class DataBean {
        /**
         * Public fields read directly, alongside the getter-backed cate list of the same element
         * type.
         */
        public String cate_name;
        public List<GridStoreCategrayBaseBean> categories;
        private List<GridStoreCategrayBaseBean> cate;
        private List<GridStoreProductBaseBean> list;
        /**
         * Primitive int, so an absent total reads as 0.
         */
        private int _count;

        public List<GridStoreCategrayBaseBean> getCate() {
            return cate;
        }

        /**
         * The only setter here, so cate can be replaced after the bean is built.
         */
        public void setCate(List<GridStoreCategrayBaseBean> cate) {
            this.cate = cate;
        }

        public List<GridStoreProductBaseBean> getList() {
            return list;
        }

        public int get_count() {
            return _count;
        }
    }
}
