/*
 * Models a money summary response: a result code and data holding a withdraw flag and a money
 * object. The money object mixes public string fields with all and available, which are private
 * behind accessors.
 */
package com.talnelin.mall.bean;

public class ProfitSummaryBean {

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
		
		/**
		 * An int flag kept public beside the private money field, so code reads it directly rather
		 * than through a getter.
		 */
		public int is_show_withdraw;
		private MoneyEntity money;

		public void setMoney(MoneyEntity money) {
			this.money = money;
		}

		public MoneyEntity getMoney() {
			return money;
		}

		public static class MoneyEntity {
			
			public String expected_amount;
			public String expected_count;
			
			public String taken_amount;
			
			public String total_amount;
			
			private String all;
			private String available;

			public void setAll(String all) {
				this.all = all;
			}

			public void setAvailable(String available) {
				this.available = available;
			}

			public String getAll() {
				return all;
			}

			public String getAvailable() {
				return available;
			}
		}
	}
}
