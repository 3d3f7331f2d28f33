/*
 * Reports a share quota: the maximum share count, the count already used, the count remaining, a
 * per-share unicon value and a message.
 */
package com.talnelin.mall.bean;

public class ShareResultBean {

    private int max_share_num;
    private int shared_num;//已分享数
    /**
     * Stored as given, not computed; nothing here keeps it equal to max_share_num minus
     * shared_num, so values of 5 and 2 need not leave 3 here.
     */
    private int remain_num;
    private String msg;
    private int unicon_per_share;

    public int getUnicon_per_share() {
        return unicon_per_share;
    }

    public void setUnicon_per_share(int unicon_per_share) {
        this.unicon_per_share = unicon_per_share;
    }

    public int getMax_share_num() {
        return max_share_num;
    }

    public void setMax_share_num(int max_share_num) {
        this.max_share_num = max_share_num;
    }

    public int getShared_num() {
        return shared_num;
    }

    public void setShared_num(int shared_num) {
        this.shared_num = shared_num;
    }

    public int getRemain_num() {
        return remain_num;
    }

    public void setRemain_num(int remain_num) {
        this.remain_num = remain_num;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
