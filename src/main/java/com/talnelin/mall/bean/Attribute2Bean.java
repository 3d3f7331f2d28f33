/*
 * Holds a single key with a single string value.
 */
package com.talnelin.mall.bean;

public class Attribute2Bean {
    public String key;
    public String value;
}
