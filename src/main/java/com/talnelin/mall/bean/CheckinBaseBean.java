/*
 * Integer status plus a nested payload with the amount earned and a message.
 */
package com.talnelin.mall.bean;

/**
 * 签到返回：data.unicon_per_checkin 为本次获得的联盟币。
 */
public class CheckinBaseBean {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as a string, so it must be parsed before any arithmetic; it may be null.
         */
        private String unicon_per_checkin;
        private String msg;

        public String getUnicon_per_checkin() {
            return unicon_per_checkin;
        }

        public String getMsg() {
            return msg;
        }
    }
}
