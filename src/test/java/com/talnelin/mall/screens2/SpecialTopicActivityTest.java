package com.talnelin.mall.screens2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.SpecialTopicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A topic page shows the topic's goods, page after page, and says so when the topic has none. */
@RunWith(RobolectricTestRunner.class)
public class SpecialTopicActivityTest {
    private FakeApi api;

    @Before
    public void setUp() throws Exception {
        api = new FakeApi();
    }

    @After
    public void tearDown() {
        api.close();
    }

    private static String goods(String name, String price) {
        return "{\"type\":\"goods_one\",\"items\":[{\"name\":\"" + name + "\",\"price\":\"" + price
                + "\",\"market_price\":\"99\",\"goods_url\":\"" + FakeApi.BASE + "/web/goods/1\"}]}";
    }

    private static SpecialTopicActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialTopicActivity.class)
                .putExtra("title", "夏日专题").putExtra("id", id);
        return Robolectric.buildActivity(SpecialTopicActivity.class, intent).setup().get();
    }

    private static String goodsName(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.text_product_title)).getText().toString();
    }

    @Test
    public void showsTheTopicsGoodsAndAppendsTheNextPage() {
        api.replies.put("/api/v3/activity/7", "{\"ret\":0,\"data\":{\"activity\":{\"id\":\"7\",\"type\":\"activity\","
                + "\"name\":\"专题\",\"share_url\":\"" + FakeApi.BASE + "/web/topic/7\"},"
                + "\"params\":[" + goods("凉席", "59") + "," + goods("风扇", "129") + "],"
                + "\"pagination\":{\"url\":\"" + FakeApi.BASE + "/api/v3/activity/7/more\"}}}");
        api.replies.put("/api/v3/activity/7/more", "{\"ret\":0,\"data\":{\"params\":[" + goods("冰枕", "39") + "],"
                + "\"pagination\":{\"url\":\"\"}}}");

        SpecialTopicActivity a = open("7");
        RecyclerView list = (RecyclerView) a.findViewById(R.id.topic_recycler_view);
        Wait.until(() -> list.getAdapter().getItemCount() == 2);
        // scrolling to the last row asks for the next page
        list.scrollToPosition(1);
        Wait.until(() -> list.getAdapter().getItemCount() == 3);

        assertEquals("夏日专题", a.getTitle().toString());
        assertEquals("凉席", goodsName(list, 0));
        assertEquals("风扇", goodsName(list, 1));
        assertEquals("冰枕", goodsName(list, 2));
        assertEquals(View.GONE, a.findViewById(R.id.tv_topic_empty).getVisibility());
    }

    @Test
    public void aTopicTheServerRefusesShowsItsMessageAndTheEmptyText() {
        api.replies.put("/api/v3/activity/8", "{\"ret\":1,\"data\":{\"msg\":\"专题已下线\"}}");

        SpecialTopicActivity a = open("8");
        Wait.until(() -> a.findViewById(R.id.tv_topic_empty).getVisibility() == View.VISIBLE);

        assertEquals(0, ((RecyclerView) a.findViewById(R.id.topic_recycler_view)).getAdapter().getItemCount());
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("专题已下线", ((TextView) toast.findViewById(R.id.text_content)).getText().toString());
    }
}
