/*
 * Holds a new address id together with a ret code.
 */
package com.talnelin.mall.bean;


public class AddressAddBean {
    public int id;
    public int ret;
}
