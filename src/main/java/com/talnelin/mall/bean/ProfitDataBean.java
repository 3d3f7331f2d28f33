/*
 * Holds a list of profit records behind a getter and setter; the list starts null and is stored as
 * given.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 文件名：ProfitDataBean.java<br/>
 * 功能：收益记录<br/>
 * 
 */
public class ProfitDataBean implements Serializable {

	private static final long serialVersionUID = -6804957251598158387L;
	private List<ProfitListBean> lists;

	public List<ProfitListBean> getLists() {
		return lists;
	}

	public void setLists(List<ProfitListBean> lists) {
		this.lists = lists;
	}
}
