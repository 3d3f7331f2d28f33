/*
 * Checks SearchActivity's history of searched words. The history is fed by the same broadcast the
 * result pages send and read back from the tag views in historyWrodsView. It is ordered newest
 * first, a repeated word moves to the front, blank words are ignored, and at most ten are kept. It
 * also survives new instances until rl_delete_history clears it, and ll_history is hidden whenever
 * the list is empty.
 */
package com.talnelin.mall.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends ActivitiesTestSupport {

    private SearchActivity open() {
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /** A finished search announces its keyword, as the result pages do. */
    private static void searched(String keyword) {
        // The broadcast carries the keyword under "search_key"; settle lets the open activity's
        // receiver rebuild the tags.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(SearchActivity.SEARH_RESULT_BROADCAST).putExtra("search_key", keyword));
        settle();
    }

    private static List<String> history(SearchActivity a) {
        ViewGroup tags = (ViewGroup) a.findViewById(R.id.historyWrodsView);
        List<String> words = new ArrayList<>();
        // Assumes every child of the tag group is a TextView.
        for (int i = 0; i < tags.getChildCount(); i++) words.add(((TextView) tags.getChildAt(i)).getText().toString());
        return words;
    }

    @Test
    public void searchesAreKeptNewestFirstWithoutRepeatsAndShownNextTime() {
        SearchActivity a = open();
        assertEquals(View.GONE, a.findViewById(R.id.ll_history).getVisibility());

        searched("手机");
        searched("耳机");
        searched("手机");                  // moves to the front, not added twice
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_history).getVisibility());
        assertEquals(java.util.Arrays.asList("手机", "耳机"), history(a));
        searched("   ");                   // blank words make no tag
        assertEquals(2, history(a).size());

        // A fresh activity shows the same list, so the history is kept outside the activity's
        // views.
        SearchActivity again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_history).getVisibility());
        assertEquals(java.util.Arrays.asList("手机", "耳机"), history(again));
    }

    @Test
    public void theHistoryKeepsTheTenNewestAndIsClearedForGood() {
        SearchActivity a = open();
        // Twelve words, 词1 to 词12. Keeping ten drops 词1 and 词2, so newest first puts 词12 at index
        // 0 and 词3 at index 9.
        for (int i = 1; i <= 12; i++) searched("词" + i);
        List<String> words = history(a);
        assertEquals(10, words.size());
        assertEquals("词12", words.get(0));
        assertEquals("词3", words.get(9));

        a.findViewById(R.id.rl_delete_history).performClick();
        assertEquals(0, history(a).size());
        assertEquals(View.GONE, a.findViewById(R.id.ll_history).getVisibility());
        // Clearing empties the tag group but leaves the group itself in place.
        assertNotNull(a.findViewById(R.id.historyWrodsView));

        // Reopening shows the clear was stored, not just applied to the views.
        SearchActivity again = open();
        assertEquals(View.GONE, again.findViewById(R.id.ll_history).getVisibility());
        assertEquals(0, history(again).size());
    }
}
