/*
 * Generic response wrapper whose ret starts at -1, so isSuccess stays false until ret becomes 0.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

public class ResponseBean<T> implements Serializable {
	public int ret = -1;
	public T data;

	public boolean isSuccess() {
		return ret==0;
	}
}
