/*
 * Wraps a single public text field, content, with no accessors or checks.
 */
package com.talnelin.mall.bean;

public class SellContent {
    public String content;


}
