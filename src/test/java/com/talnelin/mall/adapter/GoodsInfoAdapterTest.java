/*
 * Checks the rows GoodsInfoAdapter builds from a goods page. The goods blocks come first, one
 * holder per block type. When share copies exist, a tab row and one row per copy follow. A "more"
 * row is added only when the share count passed in exceeds the copies given, and a pull-up footer
 * always comes last. Each case parses fixed JSON with Gson, binds the adapter to a RecyclerView
 * that is tall enough to lay out every row, and compares holder classes position by position.
 */
package com.talnelin.mall.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.holder.EmptyViewHolder;
import com.talnelin.mall.adapter.holder.GoodsCouponHolder;
import com.talnelin.mall.adapter.holder.GoodsMoreShareHolder;
import com.talnelin.mall.adapter.holder.GoodsPullHolder;
import com.talnelin.mall.adapter.holder.GoodsShareCopyHolder;
import com.talnelin.mall.adapter.holder.GoodsStoreHolder;
import com.talnelin.mall.adapter.holder.GoodsTabHolder;
import com.talnelin.mall.adapter.holder.LineHolder;
import com.talnelin.mall.bean.GoodsBlockBean;
import com.talnelin.mall.bean.ShareCopyInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The goods page as GoodsNewFirstFragment lists it: the goods blocks, then the share copies, "more" and the pull-up footer. */
@RunWith(RobolectricTestRunner.class)
public class GoodsInfoAdapterTest {
    /**
     * Four blocks: store, line, coupon, and a type the adapter does not know. The unknown type
     * shows up as an EmptyViewHolder row.
     */
    private static final String BLOCKS = "[{\"type\":\"store\",\"items\":[{\"name\":\"Tea house\",\"image\":\"http://127.0.0.1/s.png\","
            + "\"service\":{\"org_id\":\"9\",\"chat_url\":\"http://127.0.0.1/chat?chat_params=p\"}}]},"
            + "{\"type\":\"line\",\"items\":[{\"height\":20,\"color\":\"#eeeeee\"}]},"
            + "{\"type\":\"coupon\",\"items\":[{\"name\":\"c\"}]},"
            + "{\"type\":\"not-known\",\"items\":[]}]";
    /**
     * Two copies. Only the first has image lists, which is why the second copy's image strip is
     * expected to be hidden.
     */
    private static final String SHARES = "[{\"content\":\"first\",\"author_name\":\"Ann\",\"share_count\":\"12\","
            + "\"images\":[\"http://127.0.0.1/1.png\"],\"images_show\":[\"http://127.0.0.1/1s.png\"]},"
            + "{\"content\":\"second\",\"author_name\":\"Bob\",\"share_count\":\"3\"}]";

    private FragmentActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * shareCount is the total compared with the number of copies. Both tests call this more than
     * once, and each call replaces the list's adapter.
     */
    private GoodsInfoAdapter show(String shares, int shareCount) {
        List<GoodsBlockBean> blocks = new Gson().fromJson(BLOCKS, new TypeToken<List<GoodsBlockBean>>() {}.getType());
        List<ShareCopyInfoBean> copies = new Gson().fromJson(shares, new TypeToken<List<ShareCopyInfoBean>>() {}.getType());
        GoodsInfoAdapter adapter = new GoodsInfoAdapter(activity, blocks, copies, shareCount);
        list.setAdapter(adapter);
        // A 20000-pixel height lays out every row, so holder() never returns null for an existing
        // position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return adapter;
    }

    private RecyclerView.ViewHolder holder(int position) {
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Checks the item count first. Otherwise a missing row would surface as a null holder instead
     * of a clear count mismatch.
     */
    private void assertRows(Class<?>... expected) {
        assertEquals(expected.length, list.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals("row " + i, expected[i], holder(i).getClass());
        }
    }

    @Test
    public void shareCopiesFollowTheBlocksUnderATabWithMoreWhenTheServerHasMore() {
        // Five is more than the two copies given, so the rows are 4 blocks, tab, 2 copies, "more"
        // and pull: 9.
        show(SHARES, 5);
        assertRows(GoodsStoreHolder.class, LineHolder.class, GoodsCouponHolder.class, EmptyViewHolder.class,
                GoodsTabHolder.class, GoodsShareCopyHolder.class, GoodsShareCopyHolder.class, GoodsMoreShareHolder.class,
                GoodsPullHolder.class);

        assertEquals("Tea house", ((TextView) holder(0).itemView.findViewById(R.id.storeNameView)).getText().toString());
        // the line block is half its height in dp tall
        assertEquals(10, holder(1).itemView.getLayoutParams().height);
        View first = holder(5).itemView;
        View second = holder(6).itemView;
        assertEquals("first", ((TextView) first.findViewById(R.id.shareContentView)).getText().toString());
        assertEquals("Ann", ((TextView) first.findViewById(R.id.nameView)).getText().toString());
        assertEquals("12", ((TextView) first.findViewById(R.id.shareView)).getText().toString());
        // only the first copy carries the share tip; a copy without images hides its image strip
        assertEquals(View.VISIBLE, first.findViewById(R.id.shareTipsView).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.shareTipsView).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void withoutShareCopiesOnlyThePullFooterFollowsTheBlocks() {
        // With no copies, neither the tab nor "more" appears, even though the pull footer stays.
        show("[]", 0);
        assertRows(GoodsStoreHolder.class, LineHolder.class, GoodsCouponHolder.class, EmptyViewHolder.class,
                GoodsPullHolder.class);

        // all copies there: no "more" row
        show(SHARES, 2);
        assertRows(GoodsStoreHolder.class, LineHolder.class, GoodsCouponHolder.class, EmptyViewHolder.class,
                GoodsTabHolder.class, GoodsShareCopyHolder.class, GoodsShareCopyHolder.class, GoodsPullHolder.class);
    }
}
