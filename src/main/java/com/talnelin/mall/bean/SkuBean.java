/*
 * Holds a variant in public fields. attributesMap starts as an empty HashMap and is filled only by
 * callers, where a repeated key replaces the earlier value; goods_unicoin is a long here.
 */
package com.talnelin.mall.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuBean {
    public String id;
    public String weight;
    public String price;
    public String now_price;
    public int stock;
    public String attr_desc;
    public List<Attribute2Bean> attributes;
    public Particular particular;
    public long goods_unicoin;
    public Map<String,String> attributesMap  = new HashMap<>();
    public String image_url;
}
