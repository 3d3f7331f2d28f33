/*
 * Envelope for feed data: an integer status, the section payload, paging info and a public server
 * time field.
 */
package com.talnelin.mall.bean;

/**
 * 首页 / 发现页数据返回；now_time 为服务器时间（秒）。
 */
public class DiscoverBean {
    private int ret;
    private DiscoverDataBean data;
    private Pagination pagination;
    public long now_time;

    public int getRet() {
        return ret;
    }

    public DiscoverDataBean getData() {
        return data;
    }

    public Pagination getPagination() {
        return pagination;
    }

    /**
     * 分页：_count 为总数，limit 为每页条数。
     */
    public static class Pagination {
        private int limit;
        /**
         * Public and read directly, while limit goes through its getter.
         */
        public int _count;

        public int getLimit() {
            return limit;
        }
    }
}
