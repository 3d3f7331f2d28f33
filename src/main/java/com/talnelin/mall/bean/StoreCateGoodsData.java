/*
 * Holds an item list and a separate _count that is not derived from the list size.
 */
package com.talnelin.mall.bean;

import java.util.List;

public class StoreCateGoodsData {
    public List<StoreCateGoodsItem> list;
    public int _count;
}
