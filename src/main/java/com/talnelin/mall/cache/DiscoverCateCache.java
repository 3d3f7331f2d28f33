/*
 * Saves, reads and clears a single JSON string under "discover_cate_json" in the
 * "discover_cate_cache" ACache store.
 */
package com.talnelin.mall.cache;

import android.content.Context;

import com.talnelin.mall.utils.ACache;

public class DiscoverCateCache {
    ACache cache;

    public DiscoverCateCache(Context context) {
        cache = ACache.get(context, "discover_cate_cache");
    }

    public void clear(){
        cache.clear();
    }

    public void saveDiscoverCateJson(String json) {
        cache.put("discover_cate_json", json);
    }

    public String getDiscoverCateJson() {
        return cache.getAsString("discover_cate_json");
    }

}
