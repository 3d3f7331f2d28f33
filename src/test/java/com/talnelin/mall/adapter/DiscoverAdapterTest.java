/*
 * Checks that DiscoverAdapter turns a list of feed blocks into one typed row per block, plus an
 * optional footer. Each test parses block JSON with Gson, binds it to a RecyclerView attached to a
 * live activity and a fragment, and lays the list out so every row has a holder. The tests then
 * read holder classes, texts and visibilities by adapter position. The promotion test also drives
 * the adapter's clock with initListener and Robolectric's main-looper time, so its countdown texts
 * depend on how many one-second ticks have elapsed. Every test ends with destroy on the adapter.
 */
package com.talnelin.mall.adapter;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.holder.FootViewHolder;
import com.talnelin.mall.adapter.holder.GoodsCardHolder;
import com.talnelin.mall.adapter.holder.PromotionGoodsHolder;
import com.talnelin.mall.bean.DiscoverDataBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home feed as DiscoverFragment shows it: one holder per block, chosen by block type (card-flat: by its first card). */
@RunWith(RobolectricTestRunner.class)
public class DiscoverAdapterTest {
    /**
     * Created fresh before every test, so no holder or adapter state carries over between tests.
     */
    private FragmentActivity activity;
    private Fragment fragment;
    private RecyclerView list;

    @Before
    public void setUp() {
        // setup() runs the activity through its lifecycle so its fragment manager accepts the
        // commit below.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new Fragment();
        // commitNow adds the fragment synchronously, so it is already attached when the adapter
        // receives it in show().
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "feed").commitNow();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * The feed arrives as an object whose "block" key holds the array, so the bare array is
     * wrapped before Gson parses it into DiscoverDataBean.
     */
    private static List<DiscoverDataBean.Block> blocks(String json) {
        return new Gson().fromJson("{\"block\":" + json + "}", DiscoverDataBean.class).getBlock();
    }

    private DiscoverAdapter show(List<DiscoverDataBean.Block> blocks, boolean hasFoot) {
        DiscoverAdapter adapter = new DiscoverAdapter(activity, blocks, "page", fragment, hasFoot);
        list.setAdapter(adapter);
        // A 30000-pixel height lays out every row at once. Without it, rows below the screen would
        // have no holder and holder() would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
        return adapter;
    }

    private RecyclerView.ViewHolder holder(int position) {
        // Returns null for any position that was not laid out, which the tall layout in show()
        // avoids.
        return list.findViewHolderForAdapterPosition(position);
    }

    private String text(int position, int id) {
        return ((TextView) holder(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void eachBlockGetsTheHolderOfItsTypeAndTheFeedEndsWithTheFooter() {
        // A type-3 card with a price, rebate and a config height of 300; the assertions below read
        // these values back from GoodsCardHolder.
        String goods = "{\"type\":3,\"title\":\"Tea set\",\"image\":\"http://127.0.0.1/a.png\",\"url\":\"u\",\"height\":300,"
                + "\"trace\":{\"data_str\":\"t\"},\"config\":{\"price\":\"59.00\",\"market_price\":\"99.00\",\"rebate\":\"5.90\",\"width\":750,\"height\":300}}";
        DiscoverAdapter adapter = show(blocks("["
                + "{\"type\":\"cover\",\"items\":[{\"image\":\"http://127.0.0.1/c.png\"}]},"
                + "{\"type\":\"header\",\"title\":\"Today\",\"more\":{\"title\":\"\"}},"
                + "{\"type\":\"card-flat\",\"items\":[" + goods + "]},"
                + "{\"type\":\"card-flat\",\"items\":[{\"type\":7}]},"
                + "{\"type\":\"card-flat\",\"items\":[]},"
                + "{\"type\":\"line\"},"
                + "{\"type\":\"something-new\"}]"), true);

        // Seven blocks plus the footer give 8, because show() is called with hasFoot true.
        assertEquals(8, adapter.getItemCount());
        // A card-flat row is typed by its first card. A type-7 card, an empty items list and an
        // unrecognised block type all fall back to UnKnowHolder.
        Class<?>[] expected = {DiscoverAdapter.OneImageHolder.class, DiscoverAdapter.TitleHolder.class, GoodsCardHolder.class,
                DiscoverAdapter.UnKnowHolder.class, DiscoverAdapter.UnKnowHolder.class, DiscoverAdapter.LineHolder.class,
                DiscoverAdapter.UnKnowHolder.class, FootViewHolder.class};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("position " + i, expected[i], holder(i).getClass());
        }
        // a single cover image has no arrow unless the card asks for it
        assertEquals(View.GONE, holder(0).itemView.findViewById(R.id.arrowView).getVisibility());
        assertEquals("Today", text(1, R.id.title));
        assertEquals(View.GONE, holder(1).itemView.findViewById(R.id.more_doing).getVisibility());
        assertEquals("Tea set", text(2, R.id.tv_name));
        assertEquals("59.00", text(2, R.id.tv_money_count));
        assertEquals("5.90", text(2, R.id.tv_rebate));
        // the goods image takes the card's height
        assertEquals(300, holder(2).itemView.findViewById(R.id.iv_img).getLayoutParams().height);
        adapter.destroy();
    }

    @Test
    public void aCoverWithSeveralImagesIsABannerAndTheFooterIsLeftOutWhenNotWantedOrEmpty() {
        DiscoverAdapter adapter = show(blocks("[{\"type\":\"cover\",\"items\":[{\"image\":\"a\"},{\"image\":\"b\"}]},"
                + "{\"type\":\"line\"}]"), false);
        assertEquals(2, adapter.getItemCount());
        assertEquals(DiscoverAdapter.BannerHolder.class, holder(0).getClass());
        assertEquals(DiscoverAdapter.LineHolder.class, holder(1).getClass());
        adapter.destroy();

        // With an empty list, the count stays 0 even though hasFoot is true. After addAll adds one
        // line block it becomes 2, so the footer only appears once there is at least one block.
        adapter = show(new ArrayList<DiscoverDataBean.Block>(), true);
        assertEquals(0, adapter.getItemCount());
        adapter.addAll(blocks("[{\"type\":\"line\"}]"));
        assertEquals(2, adapter.getItemCount());
        adapter.destroy();
    }

    /**
     * Builds a card-flat block holding one type-12 card whose start and end times are given in
     * seconds, the same units as now.
     */
    private static String promotion(long startedAt, long expiredAt) {
        return "{\"type\":\"card-flat\",\"items\":[{\"type\":12,\"title\":\"Kettle\",\"promotion_price\":\"19.90\","
                + "\"origin_price\":\"39.90\",\"started_at\":" + startedAt + ",\"expired_at\":" + expiredAt
                + ",\"config\":{\"width\":640,\"height\":320}}]}";
    }

    private int shown(int position, int id) {
        return holder(position).itemView.findViewById(id).getVisibility();
    }

    @Test
    public void promotionCardsFollowTheFeedClockFromStartTimeToCountdownToEnd() {
        // A fixed "now" in seconds. Each card's times are offsets from it, so the countdown texts
        // can be predicted exactly.
        long now = 1500000000L;
        DiscoverAdapter adapter = show(blocks("[" + promotion(now + 13 * 3600, now + 20 * 3600) + ","
                + promotion(now + 3600, now + 7200) + "," + promotion(now - 100, now + 1 + 3725) + ","
                + promotion(now - 7200, now) + "]"), false);
        for (int i = 0; i < 4; i++) {
            assertEquals(PromotionGoodsHolder.class, holder(i).getClass());
        }
        assertEquals("¥19.90", text(0, R.id.tv_price));
        // the image keeps the card's 640x320 shape at full width
        assertEquals(holder(0).itemView.getResources().getDisplayMetrics().widthPixels / 2,
                holder(0).itemView.findViewById(R.id.iv_logo).getLayoutParams().height);

        // Starts the feed clock at now. The one-second idle that follows lets a single tick run,
        // which puts the clock at now + 1.
        adapter.initListener(now);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        // more than 12 hours before the start: the start time, no countdown
        assertEquals(View.VISIBLE, shown(0, R.id.ll_start_time));
        assertEquals(View.GONE, shown(0, R.id.ll_down_count));
        // within 12 hours of the start: counts down to the start
        assertEquals(View.VISIBLE, shown(1, R.id.ll_down_count));
        assertEquals("距离开始仅剩", text(1, R.id.tv_start_tips));
        // Starts at now + 3600 and the clock reads now + 1, so 3599 seconds remain: 0 h 59 m 59 s.
        assertEquals("00:59:59", text(1, R.id.tv_hour) + ":" + text(1, R.id.tv_minute) + ":" + text(1, R.id.tv_seconds));
        // running: counts down to the end
        assertEquals("距离结束仅剩", text(2, R.id.tv_start_tips));
        // Ends at now + 3726 and the clock reads now + 1, so 3725 seconds remain: 1 h 2 m 5 s.
        assertEquals("01:02:05", text(2, R.id.tv_hour) + ":" + text(2, R.id.tv_minute) + ":" + text(2, R.id.tv_seconds));
        // over: the end mark, and the old price is gone
        assertEquals(View.VISIBLE, shown(3, R.id.ll_end));
        assertEquals(View.GONE, shown(3, R.id.ll_down_count));
        assertEquals("", text(3, R.id.tv_market_price));
        assertEquals("¥39.90", text(2, R.id.tv_market_price));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // A second one-second idle moves the clock to now + 2, so the same card drops to 3724
        // seconds.
        assertEquals("01:02:04", text(2, R.id.tv_hour) + ":" + text(2, R.id.tv_minute) + ":" + text(2, R.id.tv_seconds));
        adapter.destroy();
    }
}
