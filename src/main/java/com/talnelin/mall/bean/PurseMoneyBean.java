/*
 * Wraps a single money object for the purse page; it is exposed by a getter and setter and stays
 * null until set.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 
 * 文件名：PurseMoneyBean.java<br/>
 * 功能：钱包页面<br/>
 * 
 */
public class PurseMoneyBean implements Serializable {
	private static final long serialVersionUID = 8315408775530064302L;
	private PurseBaseBean money;

	public PurseBaseBean getMoney() {
		return money;
	}

	public void setMoney(PurseBaseBean money) {
		this.money = money;
	}

}
