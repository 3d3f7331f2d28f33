/*
 * Store group in the cart, with its own product list. The four boolean flags start false.
 */
package com.talnelin.mall.bean;

import java.util.List;


public class CartStoreBean {
    public String name;
    public String image;
    public String url;
    public int site_is_oversea;
    public int status;
    public List<CartProduct> products;
    public boolean isCheck_store = false;
    public boolean is_edit_mode = false;
    public boolean is_all_edit_mode = false;
    public boolean is_out = false;
}
