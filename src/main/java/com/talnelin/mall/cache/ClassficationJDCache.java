/*
 * Keeps one JSON string in the "classification_jd_cache" ACache store. Saving overwrites the
 * single key, getting reads it back, and clear empties the whole store.
 */
package com.talnelin.mall.cache;

import android.content.Context;

import com.talnelin.mall.utils.ACache;

public class ClassficationJDCache {
    ACache cache;

    public ClassficationJDCache(Context context) {
        cache = ACache.get(context, "classification_jd_cache");
    }

    public void clear() {
        cache.clear();
    }

    public void saveClassficationJDJson(String json) {
        cache.put("classification_jd_json", json);
    }

    public String getClassficationJDJson() {
        return cache.getAsString("classification_jd_json");
    }

}
