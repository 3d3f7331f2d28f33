/*
 * Saves, reads and clears one JSON string under "cart_list_json" in the "cart_list_cache" ACache
 * store, the same store and key CartEmptyCache uses.
 */
package com.talnelin.mall.cache;

import android.content.Context;

import com.talnelin.mall.utils.ACache;

public class CartListCache {
    ACache cache;

    public CartListCache(Context context) {
        cache = ACache.get(context, "cart_list_cache");
    }

    public void clear() {
        cache.clear();
    }

    public void saveCartListJson(String json) {
        cache.put("cart_list_json", json);
    }

    public String getCartListJson() {
        return cache.getAsString("cart_list_json");
    }
}
