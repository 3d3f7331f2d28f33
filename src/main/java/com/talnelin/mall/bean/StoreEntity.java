/*
 * Store record held in public fields; it is a different type from ShopBean's nested StoreEntity,
 * whose fields differ.
 */
package com.talnelin.mall.bean;

public class StoreEntity {

    public String id;
    public int order_id;
    public String status_name;
    public String image;
    public String name;
    public String url;
}
