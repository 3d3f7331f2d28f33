/*
 * Integer status plus a nested payload that carries either a page link or a message.
 */
package com.talnelin.mall.bean;

/**
 * 再次购买返回：成功时 data.url 为要打开的页面，失败时 data.msg 为提示。
 */
public class BuyAgainBean {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Both fields default to null, so readers check whichever one matches ret.
     */
    public static class DataBean {
        private String url;
        private String msg;

        public String getUrl() {
            return url;
        }

        public String getMsg() {
            return msg;
        }
    }
}
