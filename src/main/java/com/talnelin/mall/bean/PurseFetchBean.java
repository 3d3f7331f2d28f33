/*
 * Holds a list of withdraw records behind a getter and setter; the list starts null and is stored
 * as given.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 文件名：PurseFetchBean.java<br/>
 * 功能：抽佣体现<br/>
 * 
 */
public class PurseFetchBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<PurseWithdrawBaseBean> lists;

	public List<PurseWithdrawBaseBean> getLists() {
		return lists;
	}

	public void setLists(List<PurseWithdrawBaseBean> lists) {
		this.lists = lists;
	}

}
