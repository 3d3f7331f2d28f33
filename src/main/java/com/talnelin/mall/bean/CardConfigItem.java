/*
 * Serializable item inside Card.Config; Config.getAllWeight sums its int proportion.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;


public class CardConfigItem implements Serializable {

    public int proportion;
    public int width;
    public int height;
    public String title;
    public String intro;
    public String image;
    public String url;

    public String natives;
}
