package com.talnelin.mall.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.talnelin.mall.R;
import com.talnelin.mall.SpecialTopicActivity;
import com.talnelin.mall.utils.UrlJumpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Job26SpecialTopicTest extends JobSupport {

    @Test
    public void aTopicLinkOpensTheTopicWithItsGoodsFromTheServer() {
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        UrlJumpUtils.urlJump(card, server.base() + "/web/topic/1");
        SpecialTopicActivity topic = JobsB.next(card, SpecialTopicActivity.class);
        assertEquals("1", topic.getIntent().getStringExtra("id"));
        RecyclerView rows = (RecyclerView) topic.findViewById(R.id.topic_recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        waitFor(() -> JobsB.find(topic.getWindow().getDecorView(), "蓝牙耳机") != null);
    }
}
