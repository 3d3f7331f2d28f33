/*
 * A typed section of a goods page; its items list starts empty.
 */
package com.talnelin.mall.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品模块
 */

public class GoodsBlockBean {
    public String type; //商品模块类型\attr=属性 detail=详情
    public List<GoodsBlockDataBean> items = new ArrayList<GoodsBlockDataBean>();
}
