/*
 * Holds an int ret code and a BaseData payload.
 */
package com.talnelin.mall.bean;

public class BaseResponse {
    public int ret;
    public BaseData data;
}
