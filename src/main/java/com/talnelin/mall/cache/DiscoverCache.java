/*
 * Caches one JSON string per discover category, kept under the "discover_json" key in a store
 * named for that category.
 */
package com.talnelin.mall.cache;

import android.content.Context;

import com.talnelin.mall.utils.ACache;

public class DiscoverCache {
    ACache cache;

    public DiscoverCache(Context context,int cate) {
        // The int is appended to the name, so cate 3 uses the store "discover_cache3".
        cache = ACache.get(context, "discover_cache"+cate);
    }

    public void clear(){
        cache.clear();
    }

    public void saveDiscoverJson(String json) {
        cache.put("discover_json", json);
    }

    public String getDiscoverJson() {
        return cache.getAsString("discover_json");
    }
}
