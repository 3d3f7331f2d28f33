/*
 * Holds a message string and a url string.
 */
package com.talnelin.mall.bean;

public class CartCheckoutData {

    public String msg;
    public String url;
}
