/*
 * Saves, reads and clears one JSON string in the "cart_list_cache" ACache store. It uses the same
 * store name and key as CartListCache, so both classes share one entry.
 */
package com.talnelin.mall.cache;

import android.content.Context;

import com.talnelin.mall.utils.ACache;

public class CartEmptyCache {

    ACache cache;

    public CartEmptyCache(Context context) {
        cache = ACache.get(context, "cart_list_cache");
    }

    public void clear(){
        cache.clear();
    }

    public void saveCartEmptyJson(String json) {
        cache.put("cart_list_json", json);
    }

    public String getCartEmptyJson() {
        return cache.getAsString("cart_list_json");
    }

}
