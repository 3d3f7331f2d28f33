/*
 * Holds one process-wide map of StoreBean objects keyed by Integer, created eagerly with the
 * class. The getter hands out the live map, so any caller's changes are seen by all others. The
 * setter replaces the map outright.
 */
package com.talnelin.mall.utils;

import com.talnelin.mall.bean.StoreBean;

import java.util.HashMap;
import java.util.Map;

public class StoreInfoManager {

    private static StoreInfoManager instance = new StoreInfoManager();
    private Map<Integer,StoreBean> storeBeanMap = new HashMap<>();

    private StoreInfoManager() {

    }

    public static StoreInfoManager getInstance() {
        return instance;
    }

    public Map<Integer, StoreBean> getStoreBeanMap() {
        return storeBeanMap;
    }

    public void setStoreBeanMap(Map<Integer, StoreBean> storeBeanMap) {
        this.storeBeanMap = storeBeanMap;
    }
}
