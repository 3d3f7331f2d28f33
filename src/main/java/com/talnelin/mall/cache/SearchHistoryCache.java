/*
 * Persists a whole SearchHistory object under one key in the "search_history" ACache store, so
 * recent searches can be saved, read back or wiped together.
 */
package com.talnelin.mall.cache;

import android.content.Context;

import com.talnelin.mall.bean.SearchHistory;
import com.talnelin.mall.utils.ACache;

public class SearchHistoryCache {
    public static final String FILE_NAME = "search_history";
    public static final String KEY = "search_recent";
    private ACache aCache;

    public SearchHistoryCache(Context context) {
        aCache = ACache.get(context,FILE_NAME);
    }

    public void saveHistory(SearchHistory searchHistory){
        aCache.put(KEY,searchHistory);
    }

    public SearchHistory getHistory (){
        // If the stored value is null or not a SearchHistory, the method returns null, so callers
        // must check for null.
        Object object = aCache.getAsObject(KEY);
        if(object instanceof SearchHistory){
            return (SearchHistory)object;
        }
        return null;
    }

    public void clearHistory(){
        aCache.clear();
    }
}
