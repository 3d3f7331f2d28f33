/*
 * Saves, reads and clears one JSON string under "personal_center_json" in the
 * "personal_center_cache" ACache store.
 */
package com.talnelin.mall.cache;

import android.content.Context;

import com.talnelin.mall.utils.ACache;

public class PersonalCenterCache {
    ACache cache;

    public PersonalCenterCache(Context context) {
        cache = ACache.get(context, "personal_center_cache");
    }

    public void clear(){
        cache.clear();
    }

    public void savePersonalCenterJson(String json) {
        cache.put("personal_center_json", json);
    }

    public String getPersonalCenterJson() {
        return cache.getAsString("personal_center_json");
    }
}
