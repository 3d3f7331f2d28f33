/*
 * Generic envelope whose payload type T is chosen by the caller; both fields are read-only.
 */
package com.talnelin.mall.bean;

/**
 * 新接口的通用返回：ret 为 0 表示成功，data 为具体内容。
 */
public class BaseLatestBean<T> {
    private int ret;
    private T data;

    public int getRet() {
        return ret;
    }

    public T getData() {
        return data;
    }
}
