/*
 * Without logging in, taps the home card image2View. The topic screen must open with id "7" and
 * show at least four items from the server, including the T-shirt goods.
 */
package com.talnelin.mall.jobs;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.talnelin.mall.MainActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.SpecialTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class Job26SpecialTopicTest extends JobSupport {

    @Test
    public void theTopicOnTheHomeCardOpensWithItsGoodsFromTheServer() {
        MainActivity main = UserSteps.tapHomeCard(R.id.image2View);
        SpecialTopicActivity topic = UserSteps.next(main, SpecialTopicActivity.class);
        // The id comes from the home card's data, not from anything the test passes in.
        assertEquals("7", topic.getIntent().getStringExtra("id"));
        RecyclerView rows = (RecyclerView) topic.findViewById(R.id.topic_recycler_view);
        // The topic fills its adapter after a request, so the test waits until there are at least
        // 4 items.
        waitFor(() -> rows.getAdapter().getItemCount() >= 4);
        waitFor(() -> UserSteps.find(topic.getWindow().getDecorView(), "纯棉T恤") != null);
    }
}
