/*
 * Checks that values saved through DiscoverCache and SearchHistoryCache can be read back by a
 * later instance on the same application context. Nothing saved reads as null. Discover entries
 * are kept per category number, so clearing one category leaves the others untouched.
 */
package com.talnelin.mall.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.talnelin.mall.bean.SearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cache/ classes on top of ACache: what one screen saves, a later instance reads back. */
@RunWith(RobolectricTestRunner.class)
public class CacheRoundTripTest {

    /**
     * All instances share the application context, so a new instance can read what an earlier one
     * saved.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void discoverJsonSurvivesANewCacheInstanceAndStaysPerCategory() {
        // Categories 3 and 4 store separately, and each later read returns only its own JSON.
        new DiscoverCache(app, 3).saveDiscoverJson("{\"ret\":0,\"cate\":3}");
        new DiscoverCache(app, 4).saveDiscoverJson("{\"ret\":0,\"cate\":4}");

        assertEquals("{\"ret\":0,\"cate\":3}", new DiscoverCache(app, 3).getDiscoverJson());
        assertEquals("{\"ret\":0,\"cate\":4}", new DiscoverCache(app, 4).getDiscoverJson());

        new DiscoverCache(app, 3).clear();
        assertNull(new DiscoverCache(app, 3).getDiscoverJson());
        assertEquals("{\"ret\":0,\"cate\":4}", new DiscoverCache(app, 4).getDiscoverJson());
    }

    @Test
    public void newerJsonReplacesOlderAndNothingSavedReadsNull() {
        DiscoverCache cache = new DiscoverCache(app, 7);
        // Category 7 has nothing saved at this point, so the read returns null.
        assertNull(cache.getDiscoverJson());
        cache.saveDiscoverJson("old");
        // The second save replaces the first, and the non-ASCII text comes back unchanged.
        cache.saveDiscoverJson("新的");
        assertEquals("新的", new DiscoverCache(app, 7).getDiscoverJson());
    }

    @Test
    public void searchHistoryObjectRoundTripsAndClears() {
        SearchHistory history = new SearchHistory();
        history.searchItems.add(new SearchHistory.SearchItem("2026-12-14 10:00:00", "耳机"));
        new SearchHistoryCache(app).saveHistory(history);

        // The whole SearchHistory object round-trips, with its item list and key intact. After
        // clearHistory, a new instance reads null.
        SearchHistory read = new SearchHistoryCache(app).getHistory();
        assertEquals(1, read.searchItems.size());
        assertEquals("耳机", read.searchItems.get(0).searchKey);

        new SearchHistoryCache(app).clearHistory();
        assertNull(new SearchHistoryCache(app).getHistory());
    }
}
