/*
 * Holds a key mapped to a list of string values.
 */
package com.talnelin.mall.bean;

import java.util.List;

public class AttributeBean {
    public String key;
    public List<String> value;
}
