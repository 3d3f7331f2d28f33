/*
 * Holds a goods link in both goodsUrl and goods_url spellings, plus image strings and copy
 * entries; both lists start empty.
 */
package com.talnelin.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class ShareCopyDataBean {

    public String goodsUrl;
    public String goods_url;
    public List<String> images = new ArrayList<>();
    public List<ShareCopyInfoBean> copies = new ArrayList<>();

}
