/*
 * Stores pickup details as three strings (account, way and info), set together by the only
 * constructor and changeable through setters.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;

/**
 * 取货信息
 */

public class FetchInfoBean implements Serializable {

    /**
     * A fixed value lets serialized instances be read back after edits to the class; changing it
     * makes older serialized copies fail to deserialize.
     */
    private static final long serialVersionUID = 3255752153210145738L;

    private String fetch_account;
    private String fetch_way;
    private String fetch_info;

    /**
     * There is no no-argument constructor, so every instance starts from these three values, any
     * of which may be null.
     */
    public FetchInfoBean(String fetch_account, String fetch_way, String fetch_info) {
        this.fetch_account = fetch_account;
        this.fetch_way = fetch_way;
        this.fetch_info = fetch_info;
    }

    public String getFetch_account() {
        return fetch_account;
    }

    public void setFetch_account(String fetch_account) {
        this.fetch_account = fetch_account;
    }

    public String getFetch_way() {
        return fetch_way;
    }

    public void setFetch_way(String fetch_way) {
        this.fetch_way = fetch_way;
    }

    public String getFetch_info() {
        return fetch_info;
    }

    public void setFetch_info(String fetch_info) {
        this.fetch_info = fetch_info;
    }
}
