/*
 * Opens SpecialTopicActivity for a topic id from the JobSupport test server and checks paging, the
 * choice of title and the refused-topic case. open builds the intent and runs the activity through
 * setup; goodsName forces a layout so that a given adapter position has a bound view to read.
 * Topic 7 loads four goods and then a fifth after scrolling to the end, topic 1 has three, and the
 * server refuses topic 8.
 */
package com.talnelin.mall.screens2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.SpecialTopicActivity;
import com.talnelin.mall.jobs.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A topic page shows the topic's goods, page after page, and says so when the server refuses the topic. */
@RunWith(RobolectricTestRunner.class)
public class SpecialTopicActivityTest extends JobSupport {

    /**
     * A null title leaves the extra out entirely; that is how the first test sees the topic's own
     * name become the title.
     */
    private static SpecialTopicActivity open(String id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialTopicActivity.class).putExtra("id", id);
        if (title != null) intent.putExtra("title", title);
        return Robolectric.buildActivity(SpecialTopicActivity.class, intent).setup().get();
    }

    /**
     * scrollToPosition alone only requests a layout. The explicit measure and layout at 480x800
     * are what make findViewHolderForAdapterPosition return a holder rather than null.
     */
    private static String goodsName(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.text_product_title)).getText().toString();
    }

    @Test
    public void aTopicShowsItsGoodsUnderItsNameAndAppendsTheNextPage() {
        SpecialTopicActivity a = open("7", null);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.topic_recycler_view);
        // The first page arrives asynchronously with 4 items.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // scrolling to the last row asks for the next page
        list.scrollToPosition(3);
        // 4 items from the first page plus 1 from the next page make 5.
        waitFor(() -> list.getAdapter().getItemCount() == 5);

        assertEquals("夏日专题", a.getTitle().toString());
        assertEquals("纯棉T恤", goodsName(list, 0));
        // Position 4 is the appended item, so the second page was added after the first rather
        // than replacing it.
        assertEquals("移动电源 10000mAh", goodsName(list, 4));
        assertEquals(View.GONE, a.findViewById(R.id.tv_topic_empty).getVisibility());
    }

    @Test
    public void theTitleGivenByTheCallerStaysOverTheTopicsName() {
        SpecialTopicActivity a = open("1", "数码精选");
        RecyclerView list = (RecyclerView) a.findViewById(R.id.topic_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The caller's title wins over the name the topic loads with.
        assertEquals("数码精选", a.getTitle().toString());
        assertEquals("蓝牙耳机", goodsName(list, 0));
    }

    @Test
    public void aTopicTheServerRefusesShowsItsMessageAndTheEmptyText() {
        SpecialTopicActivity a = open("8", null);
        // The test waits on the empty text rather than the adapter count, because the count is 0
        // both before and after the refusal.
        waitFor(() -> a.findViewById(R.id.tv_topic_empty).getVisibility() == View.VISIBLE);

        assertEquals(0, ((RecyclerView) a.findViewById(R.id.topic_recycler_view)).getAdapter().getItemCount());
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("专题已下线", ((TextView) toast.findViewById(R.id.text_content)).getText().toString());
    }
}
