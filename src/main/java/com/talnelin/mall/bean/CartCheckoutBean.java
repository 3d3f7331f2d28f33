/*
 * Holds a ret code and a CartCheckoutData payload.
 */
package com.talnelin.mall.bean;


public class CartCheckoutBean {


    public int ret;
    public CartCheckoutData data;
}
