/*
 * Pairs an int ret and a count with a list of product items.
 */
package com.talnelin.mall.bean;

import java.util.List;

public class EmptyCartBean {

    public int ret;
    public int count;
    public List<GridStoreProductBaseBean> data;
}
