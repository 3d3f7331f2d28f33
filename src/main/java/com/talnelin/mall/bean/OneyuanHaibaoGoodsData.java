/*
 * Holds the image, name and prices of a goods item for a poster; prices are strings, so callers
 * must format or parse them.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 
 * 文件名：OneyuanHaibaoGoodsData.java<br/>
 * 功能：商品详情 海报（一元购活动）<br/>
 * 
 */
public class OneyuanHaibaoGoodsData implements Serializable {
	public String image;
	public String market_price;
	public String name;
	public String price;
}
