/*
 * Exercises three adapters directly, without their activities, on a bare Activity. The comment
 * case lays CommentGoodsAdapter out in a RecyclerView tall enough for every row. It types a
 * comment and adds a picture, then presses commit and inspects what the listener receives. The
 * withdraw case binds HorizontalSlideAdapter rows from JSON parsed by Gson and checks that
 * selection is exclusive. The search case checks SearchWordAdapter's replace and clear.
 */
package com.talnelin.mall.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.Product;
import com.talnelin.mall.bean.WithdrawMethodListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommentAndWithdrawAdaptersTest {
    /**
     * JUnit creates a new test instance per method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void commentFormHandsOverTheRatingsAndTheTextOfEachProduct() {
        // as CommentGoodsActivity builds it from the order's products
        Product a = new Product();
        a.name = "T-shirt";
        Product b = new Product();
        b.name = "Cup";
        // The two products take rows 0 and 1; row 2 holds the commit button, as getChildAt(2)
        // below shows.
        CommentGoodsAdapter adapter = new CommentGoodsAdapter(activity, Arrays.asList(a, b), "77");
        // An array lets the anonymous listener hand its arguments out, since captured locals must
        // be effectively final.
        final Object[] got = new Object[5];
        adapter.setOnCommitCommetListener(new CommentGoodsAdapter.OnCommitCommentListener() {
            @Override
            public void onCommitComment(boolean anonymous, int goods, int shipments, int logistics, Map<Integer, String> comments) {
                got[0] = anonymous;
                got[1] = goods;
                got[2] = shipments;
                got[3] = logistics;
                got[4] = comments;
            }
        });
        final List<Integer> picks = new ArrayList<Integer>();
        adapter.addSelectImgListener(new CommentGoodsAdapter.SelectImgListener() {
            @Override
            public void onClick(View v, int position) {
                picks.add(position);
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // A 5000 px height lets all three rows be laid out at once so getChildAt can reach each
        // one; the idle below runs that layout.
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5000));
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) list.getChildAt(0).findViewById(R.id.et_comment)).setText("fits well");
        // The click only reports position 1 to the listener; the test then attaches the picture
        // itself with addGoodImgAndShow.
        list.getChildAt(1).findViewById(R.id.img_add_comment_img).performClick();
        adapter.addGoodImgAndShow(1, "/sdcard/p1.jpg");
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(2).findViewById(R.id.btn_commit_comment).performClick();

        assertEquals(Arrays.asList(1), picks);
        assertEquals(Arrays.asList("/sdcard/p1.jpg"), adapter.goodsImgs.get(1));
        // the picked picture sits before the add button
        assertEquals(2, ((LinearLayout) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_comment_imgs)).getChildCount());
        assertEquals(false, got[0]);
        // None of the three ratings was touched, so 5 is the value each starts with.
        assertEquals(5, got[1]);
        assertEquals(5, got[2]);
        assertEquals(5, got[3]);
        Map<?, ?> comments = (Map<?, ?>) got[4];
        assertEquals("fits well", comments.get(0));
        // An untouched comment comes back as an empty string, not as a missing key.
        assertEquals("", comments.get(1));
    }

    @Test
    public void tappingAWithdrawMethodSelectsItAlone() {
        // as WithdrawlsActivity fills its list from /v1/wallet/withdraw_method
        List<WithdrawMethodListBean> methods = new Gson().fromJson(
                "[{\"id\":\"1\",\"type\":\"1\",\"name\":\"Li\"},{\"id\":\"2\",\"type\":\"2\",\"name\":\"Li\",\"account\":\"li@example.com\"}]",
                new TypeToken<List<WithdrawMethodListBean>>() { }.getType());
        // Rows are built by calling getView directly, without a ListView.
        HorizontalSlideAdapter adapter = new HorizontalSlideAdapter(activity, methods);
        FrameLayout parent = new FrameLayout(activity);

        View row1 = adapter.getView(1, null, parent);
        row1.findViewById(R.id.ll_content).performClick();
        assertTrue(methods.get(1).isSelected());
        adapter.getView(0, null, parent).findViewById(R.id.ll_content).performClick();

        assertTrue(methods.get(0).isSelected());
        assertFalse(methods.get(1).isSelected());
        // Rebinding row 1's old view after the other tap hides its check mark, so the row is
        // redrawn from the bean's selection state.
        assertEquals(View.INVISIBLE, adapter.getView(1, row1, parent).findViewById(R.id.img_fetch_way_check).getVisibility());
    }

    @Test
    public void searchSuggestionsAreReplacedAndCleared() {
        // as SearchActivity shows the suggestions for the typed word
        SearchWordAdapter adapter = new SearchWordAdapter(activity, new ArrayList<String>(Arrays.asList("old")));
        // resetData replaces "old" rather than appending to it, so the count is 2, not 3.
        adapter.resetData(Arrays.asList("shoe", "shirt"));
        assertEquals(2, adapter.getItemCount());
        adapter.removeAll();
        assertEquals(0, adapter.getItemCount());
    }
}
