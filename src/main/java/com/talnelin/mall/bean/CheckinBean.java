/*
 * Holds a check-in result: a message, the unicon amount per check-in and a long timestamp, each
 * behind a plain getter and setter.
 */
package com.talnelin.mall.bean;

public class CheckinBean {

    private String msg;
    /**
     * Left unset, this and the timestamp read 0.
     */
    private int unicon_per_checkin;
    private long checkin_timestamp;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getUnicon_per_checkin() {
        return unicon_per_checkin;
    }

    public void setUnicon_per_checkin(int unicon_per_checkin) {
        this.unicon_per_checkin = unicon_per_checkin;
    }

    public long getCheckin_timestamp() {
        return checkin_timestamp;
    }

    public void setCheckin_timestamp(long checkin_timestamp) {
        this.checkin_timestamp = checkin_timestamp;
    }
}
