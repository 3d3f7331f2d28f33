/*
 * Search results envelope; the goods list sits at data.goods and is null rather than empty when
 * the key is missing, so check both levels.
 */
package com.talnelin.mall.bean;

import java.util.List;

/**
 * 搜索返回
 */
public class SearchBean {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SearchGoodsBean> goods;

        public List<SearchGoodsBean> getGoods() {
            return goods;
        }
    }
}
