/*
 * Holds a message indicator, an org id and a chat URL as public fields.
 */
package com.talnelin.mall.bean;

public class ServiceBean {

    public int hasmsg;
    public String org_id;
    public String chat_url;

}
