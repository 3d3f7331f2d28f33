/*
 * Caches one JSON string per category, under a fixed key in that category's own ACache store.
 */
package com.talnelin.mall.cache;

import android.content.Context;

import com.talnelin.mall.utils.ACache;

public class ClassficationAllListCache {
    ACache cache;

    public ClassficationAllListCache(Context context,String cateId) {
        // The store name is the prefix plus cateId. For example, cateId "12" gives
        // "classification_alllist_cache12", so clearing one category leaves the others untouched.
        cache = ACache.get(context, "classification_alllist_cache"+cateId);
    }

    public void clear() {
        cache.clear();
    }

    public void saveClassficationAllListJson(String json) {
        cache.put("classification_alllist_json", json);
    }

    public String getClassficationAllListJson() {
        return cache.getAsString("classification_alllist_json");
    }

}
