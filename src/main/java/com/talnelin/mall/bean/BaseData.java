/*
 * Holds a single msg string.
 */
package com.talnelin.mall.bean;

public class BaseData {
    public String msg;
}
