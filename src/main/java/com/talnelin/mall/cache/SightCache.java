/*
 * Saves, reads and clears one JSON string under "sight_json" in the "sight_cache" ACache store.
 */
package com.talnelin.mall.cache;

import android.content.Context;

import com.talnelin.mall.utils.ACache;

public class SightCache {
    ACache cache;

    public SightCache(Context context) {
        cache = ACache.get(context, "sight_cache");
    }

    public void clear(){
        cache.clear();
    }

    public void saveSightJson(String json) {
        cache.put("sight_json", json);
    }

    public String getSightJson() {
        return cache.getAsString("sight_json");
    }
}
