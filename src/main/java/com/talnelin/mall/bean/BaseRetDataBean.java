/*
 * Has the same two fields as BaseResponse but is a separate type.
 */
package com.talnelin.mall.bean;


public class BaseRetDataBean {
    public int ret;
    public BaseData data;
}
