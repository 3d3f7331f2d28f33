/*
 * Models the reply to a rush purchase: a result code and data holding the rushed goods ids, a
 * promotion object and a message. Both nested classes are inner, not static, so building them with
 * new needs an enclosing PromotionRushBean instance.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 
 * 文件名：PromotionRushBean.java<br/>
 * 功能：一元购抢购返回信息<br/>
 * 
 */
public class PromotionRushBean implements Serializable {
	private int ret;
	private PromotionRushDataBean data;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public PromotionRushDataBean getData() {
		return data;
	}

	public void setData(PromotionRushDataBean data) {
		this.data = data;
	}

	/**
	 * Holds only the goods_id and pro_id strings that identify the rushed item.
	 */
	public class RushGoods implements Serializable {
		private String goods_id;
		private String pro_id;

		public String getGoods_id() {
			return goods_id;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}

		public String getPro_id() {
			return pro_id;
		}

		public void setPro_id(String pro_id) {
			this.pro_id = pro_id;
		}
	}

	public class PromotionRushDataBean implements Serializable {
		private RushGoods goods;
		/**
		 * Reuses the Promotion type nested in PromotionGoodsInfoBean rather than declaring a new
		 * one here.
		 */
		private PromotionGoodsInfoBean.Promotion promotion;
		private String msg;

		public RushGoods getGoods() {
			return goods;
		}

		public void setGoods(RushGoods goods) {
			this.goods = goods;
		}

		public PromotionGoodsInfoBean.Promotion getPromotion() {
			return promotion;
		}

		public void setPromotion(PromotionGoodsInfoBean.Promotion promotion) {
			this.promotion = promotion;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}
	}
}
