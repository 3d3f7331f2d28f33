/*
 * Holds a category list that starts empty rather than null.
 */
package com.talnelin.mall.bean;

import java.util.ArrayList;
import java.util.List;

public class CategoryNewDataBean {
    public List<CategoryInfoBean> category = new ArrayList<>();
}
