/*
 * Holds a ret code, a count, an is_out flag, three product lists and a list of stores.
 */
package com.talnelin.mall.bean;

import java.util.List;


public class CartListBean {

    public int ret;
    public int count;
    public boolean is_out;
    public List<CartProduct> products;
    public List<CartProduct> new_out_products;
    public List<CartProduct> out_products;
    public List<CartStoreBean> stores;
}
