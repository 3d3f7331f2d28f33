/*
 * Integer status plus a nested payload with a confirm-page link and a message.
 */
package com.talnelin.mall.bean;

/**
 * 立即购买 / 结算返回：data.url 为确认订单页，data.msg 为提示。
 */
public class CheckOutBean {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Same shape as BuyAgainBean.DataBean but a separate type, so the two cannot be used in place
     * of each other.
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
