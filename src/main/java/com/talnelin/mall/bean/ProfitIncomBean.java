/*
 * Models an income response: a result code and a data object holding a summed amount string and a
 * list of entries. Each entry keeps its dates, times, amounts, description, status, link and
 * change type as strings behind getters and setters. Only title is public; the other entry fields
 * are private, so code reads them through their accessors.
 */
package com.talnelin.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class ProfitIncomBean {
	private int ret;
	private DataEntity data;

	public void setRet(int ret) {
		this.ret = ret;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	public int getRet() {
		return ret;
	}

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		private String sum_amount;
		/**
		 * Starts as an empty list, so getItems returns a non-null list until setItems stores a
		 * value, which may itself be null.
		 */
		private List<ItemsEntity> items = new ArrayList<ItemsEntity>();

		public void setItems(List<ItemsEntity> items) {
			this.items = items;
		}

		public List<ItemsEntity> getItems() {
			return items;
		}

		/**
		 * Kept as a string, so summing or comparing amounts needs parsing first.
		 */
		public String getSum_amount() {
			return sum_amount;
		}

		public void setSum_amount(String sum_amount) {
			this.sum_amount = sum_amount;
		}

		public static class ItemsEntity {

			/**
			 * _data_date and data_date are separate fields with separate accessors, set_data_date
			 * and setData_date.
			 */
			private String _data_date;
			private String data_date;
			private String time;
			private String data_time;
			private String icon_url;
			private String money_total;
			private String money_transaction;
			private String description;
			private String status;
			private String detail_url;
			private String change_type;
			/**
			 * Public and also reached through getTitle and setTitle, so direct access and the
			 * accessors read the same value.
			 */
			public String title;

			public void set_data_date(String _data_date) {
				this._data_date = _data_date;
			}

			public void setData_date(String data_date) {
				this.data_date = data_date;
			}

			public void setData_time(String data_time) {
				this.data_time = data_time;
			}

			public void setIcon_url(String icon_url) {
				this.icon_url = icon_url;
			}

			public void setMoney_transaction(String money_transaction) {
				this.money_transaction = money_transaction;
			}

			public String getTime() {
				return time;
			}

			public void setTime(String time) {
				this.time = time;
			}

			public void setMoney_total(String money_total) {
				this.money_total = money_total;
			}

			public void setDescription(String description) {
				this.description = description;
			}

			public void setStatus(String status) {
				this.status = status;
			}

			public void setDetail_url(String detail_url) {
				this.detail_url = detail_url;
			}

			public String get_data_date() {
				return _data_date;
			}

			public String getData_date() {
				return data_date;
			}

			public String getData_time() {
				return data_time;
			}

			public String getIcon_url() {
				return icon_url;
			}

			public String getMoney_transaction() {
				return money_transaction;
			}

			public String getMoney_total() {
				return money_total;
			}

			public String getDescription() {
				return description;
			}

			public String getStatus() {
				return status;
			}

			public String getDetail_url() {
				return detail_url;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getChange_type() {
				return change_type;
			}

			public void setChange_type(String change_type) {
				this.change_type = change_type;
			}
		}
	}
}
