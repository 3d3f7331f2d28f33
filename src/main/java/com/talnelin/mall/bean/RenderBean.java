/*
 * Holds render data for one entry: a type, a title, a text with its URL, and a login status flag.
 * All five fields are private and are set and read through plain accessors, with isLoginStatus for
 * the boolean.
 */
package com.talnelin.mall.bean;

public class RenderBean {
	private String type;
	private String title;
	private String txt;
	private String txtUrl;
	private boolean loginStatus;
	public void setType(String type) {
		this.type = type;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTxt(String txt) {
		this.txt = txt;
	}
	public void setTxtUrl(String txtUrl) {
		this.txtUrl = txtUrl;
	}
	public void setLoginStatus(boolean loginStatus) {
		this.loginStatus = loginStatus;
	}
	public String getType() {
		return type;
	}
	public String getTitle() {
		return title;
	}
	public String getTxt() {
		return txt;
	}
	public String getTxtUrl() {
		return txtUrl;
	}
	public boolean isLoginStatus() {
		return loginStatus;
	}

}
