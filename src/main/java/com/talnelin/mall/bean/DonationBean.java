/*
 * Pairs an int ret with a BaseDataBean payload for a donation request.
 */
package com.talnelin.mall.bean;

/**
 *爱心捐赠
 */

public class DonationBean {
        public int ret;
        public BaseDataBean data;
}
