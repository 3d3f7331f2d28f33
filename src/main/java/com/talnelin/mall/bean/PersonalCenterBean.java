/*
 * Models the personal center response: a result code and data holding a list of blocks, each with
 * a type, an item count and menu items. Every nested class here is an inner class, not a static
 * one, so code that builds them with new needs a PersonalCenterBean instance to create them from.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 文件名：PersonalCenterBean.java<br/>
 * 功能：个人中心数据Bean<br/>
 * 
 */
public class PersonalCenterBean implements Serializable {

	/**
	 * Wraps the single string that a menu item carries as its trace field.
	 */
	public class TraceDataBean implements Serializable {
		public String data_str;
	}

	public class PersonalMenuItemBean implements Serializable {
		public String avatar;
		public String name;
		public String icon;
		public int id;
		// 1 文本链接(支持内嵌、h5、外链)、2 头像卡片、3 图标
		public int show_type;
		public int arrow;
		public String title;
		public String intro;
		public int children_num;
		public String html_info;
		public int unicoin;
		public String nickname;
		public int is_default_avatar; // 0：默认头像为alpha官网头像,1:默认头像是用户昵称首字符
		public String name_color;
		public String color;
		public String num;
		public String qr_ico;
		public String url;
		public String line_color;
		public int line_height;
		public String money;
		public String height;
		public int newInfo;
		public String set_ico;
		public int reddot;
		public String new_ico;
		public String coordinate;
		public int share_num;
		public String share_num_url;
		public TraceDataBean trace;
	}

	/**
	 * item_num is a separate field, so it need not match items.size().
	 */
	public class PersonalBlock implements Serializable {
		public String type;
		public int item_num;
		public List<PersonalMenuItemBean> items;
	}

	public class PersonalDataBean implements Serializable {
		public List<PersonalBlock> block;
	}

	public int ret;

	public PersonalDataBean data;
}
