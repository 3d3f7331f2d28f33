/*
 * A delivery address plus the stock, given both as an int and as a display string.
 */
package com.talnelin.mall.bean;

/**
 * 地址信息
 */

public class GoodsAdressBean {
    public int ret;
    public UserAddressBean user_address;
    public int goods_stock;
    public String goods_stock_str;
    public String service_jd; //是否有京送服务
}
