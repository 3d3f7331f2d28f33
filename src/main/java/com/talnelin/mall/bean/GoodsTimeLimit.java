/*
 * Start and end times with the original and promotion prices, all kept as strings.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 限时购
 */

public class GoodsTimeLimit implements Serializable{
    public String expired_at;
    public String origin_price;
    public String promotion_price;
    public String started_at;
}
