/*
 * Pairs an int ret with a public list of CateItem, neither of them checked.
 */
package com.talnelin.mall.bean;

import java.util.List;

public class StoreGoodsCateBean {

    public int ret;
    public List<CateItem> data;
}
