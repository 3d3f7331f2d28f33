/*
 * Saves, reads and clears one JSON string in an ACache store. Both the store and its key are named
 * "nine_grid_cache".
 */
package com.talnelin.mall.cache;

import android.content.Context;

import com.talnelin.mall.utils.ACache;

public class NineGridCache {
    ACache cache;

    public NineGridCache(Context context) {
        cache = ACache.get(context, "nine_grid_cache");
    }

    public void clear() {
        cache.clear();
    }

    public void saveNineGrid(String json) {
        cache.put("nine_grid_cache", json);
    }

    public String getNineGrid() {
        return cache.getAsString("nine_grid_cache");
    }
}
