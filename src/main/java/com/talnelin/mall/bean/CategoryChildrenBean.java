/*
 * Holds an id and name; both lists start empty rather than null.
 */
package com.talnelin.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class CategoryChildrenBean {
    public String id;
    public String name;
    public List<BannerBean> imagetab = new ArrayList<>();
    public List<CategoryGoodsInfoBean> list = new ArrayList<>();
}
