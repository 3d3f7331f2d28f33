/*
 * Maps each sharing context, such as order, goods or store, to its own NineGridBean set of
 * per-destination ints.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

public class NineGridDataBean implements Serializable {
    /**
     * Every context field is null until assigned, so each must be null-checked before its ints are
     * read.
     */
    public NineGridBean defaults;
    public NineGridBean order;
    public NineGridBean goods;
    public NineGridBean store;
    public NineGridBean enjoy_with_friends;
    public NineGridBean invitation;
    public NineGridBean redEnvelopes;
    public NineGridBean liuliangbao;
    public NineGridBean wuliubaobei;
    public NineGridBean hot_share;
    public NineGridBean note;
    public NineGridBean share_man;
    public NineGridBean article;
    public NineGridBean groupbuy;
    public NineGridBean groupbuylist;
    public NineGridBean jdbuy;
    public NineGridBean oneyuan;
    public NineGridBean featuredmuseum;
    public NineGridBean cpa;
    public NineGridBean coupon;
    public NineGridBean activity;

}
