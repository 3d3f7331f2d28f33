/*
 * Holds menu items grouped as a list of rows, plus a flat banner list, through plain getters and
 * setters. Both lists start null, and each setter stores the given list without copying it.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;
import java.util.List;

public class PersonalMenuBaseBean implements Serializable {
	private static final long serialVersionUID = 8173515585896994775L;

	private List<List<PersonMenuItemBean>> menu;
	private List<PersonMenuItemBean> banners;

	public List<PersonMenuItemBean> getBanners() {
		return banners;
	}

	public void setBanners(List<PersonMenuItemBean> banners) {
		this.banners = banners;
	}

	public List<List<PersonMenuItemBean>> getMenu() {
		return menu;
	}

	public void setMenu(List<List<PersonMenuItemBean>> menu) {
		this.menu = menu;
	}

}
