/*
 * Holds a children list and a banner list, both starting empty.
 */
package com.talnelin.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class CategoryInfoDataNewBean {
    public List<CategoryChildrenBean> children = new ArrayList<>();
    public List<BannerBean> banner = new ArrayList<>();
}
