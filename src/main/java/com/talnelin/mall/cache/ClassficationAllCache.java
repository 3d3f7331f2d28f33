/*
 * Keeps one JSON string in the "classification_all_cache" ACache store. Saving overwrites the
 * single key, getting reads it back, and clear empties the whole store.
 */
package com.talnelin.mall.cache;

import android.content.Context;

import com.talnelin.mall.utils.ACache;

public class ClassficationAllCache {
    ACache cache;

    public ClassficationAllCache(Context context) {
        cache = ACache.get(context, "classification_all_cache");
    }

    public void clear() {
        cache.clear();
    }

    public void saveClassficationAllJson(String json) {
        cache.put("classification_all_json", json);
    }

    public String getClassficationAllJson() {
        return cache.getAsString("classification_all_json");
    }

}
