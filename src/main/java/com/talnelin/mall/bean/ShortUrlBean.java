/*
 * Holds one public url string, with no accessors or checks.
 */
package com.talnelin.mall.bean;

/**
 * 短地址生成类
 */

public class ShortUrlBean {

    public String url;

}
