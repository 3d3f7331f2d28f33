/*
 * Caches one JSON string per category, under a fixed key in that category's own ACache store.
 */
package com.talnelin.mall.cache;

import android.content.Context;

import com.talnelin.mall.utils.ACache;

public class ClassficationJDListCache {
    ACache cache;

    public ClassficationJDListCache(Context context,String cateId) {
        // The store name is the prefix plus cateId. For example, cateId "7" gives
        // "classification_jdlist_cache7", so each category is saved and cleared apart from the
        // rest.
        cache = ACache.get(context, "classification_jdlist_cache"+cateId);
    }

    public void clear() {
        cache.clear();
    }

    public void saveClassficationjdListJson(String json) {
        cache.put("classification_jdlist_json", json);
    }

    public String getClassficationjdListJson() {
        return cache.getAsString("classification_jdlist_json");
    }

}
