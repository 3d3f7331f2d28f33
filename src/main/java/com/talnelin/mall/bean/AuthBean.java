/*
 * Holds a ret code together with an AuthDataBean payload.
 */
package com.talnelin.mall.bean;

public class AuthBean {
    public AuthDataBean data;
    public int ret;
}
