/*
 * Robolectric tests follow the user's path from the home tab through search to the result and
 * store screens, building each next activity from the intent the previous one started. follow
 * checks the started activity's class and sets it up from that intent. searchFromHome taps a hot
 * word, searchTyped types a word and sends the editor action, and store opens a store page by id.
 * Screen content is read with Screen.texts and matched as strings whose texts are separated by
 * '|', and every asynchronous load is awaited with waitFor. The tests check the goods order under
 * each category sort tab, how keywords are passed, and that two store pages keep separate category
 * bars.
 */
package com.talnelin.mall.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnelin.mall.MainActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.SearchActivity;
import com.talnelin.mall.SearchGoodsAndStoreActivity;
import com.talnelin.mall.StoreActivity;
import com.talnelin.mall.StoreClassifyThreeActivity;
import com.talnelin.mall.utils.UrlJumpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J6 search from the home tab's search bar, and J7 a store page opened from the store results. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class Job06SearchAndStoreTest extends JobSupport {

    /**
     * Fails unless the next started activity has the expected class, then builds that activity
     * from the same intent so its extras arrive as the app sent them; each call consumes one
     * started intent.
     */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static SearchGoodsAndStoreActivity searchFromHome(String hotWord) {
        // Starts from the MainActivity that Job04TabsTest.tab(0) returns and clicks its
        // searchLayout.
        MainActivity main = Job04TabsTest.tab(0);
        main.findViewById(R.id.searchLayout).performClick();
        SearchActivity search = follow(main, SearchActivity.class);
        View root = search.getWindow().getDecorView();
        // Hot words load asynchronously, so the test waits until the word is on screen before
        // tapping it.
        waitFor(() -> Screen.find(root, hotWord) != null);
        Screen.tap(root, hotWord);
        return follow(search, SearchGoodsAndStoreActivity.class);
    }

    /** Types a word into the search box and presses the keyboard's Enter key. */
    static SearchGoodsAndStoreActivity searchTyped(String word) {
        MainActivity main = Job04TabsTest.tab(0);
        main.findViewById(R.id.searchLayout).performClick();
        SearchActivity search = follow(main, SearchActivity.class);
        android.widget.EditText box = (android.widget.EditText) search.findViewById(R.id.searchEditText);
        box.setText(word);
        // Calls the activity's onEditorAction directly with a hardware Enter key event; the
        // soft-keyboard test below covers the same action without an event.
        search.onEditorAction(box, android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        return follow(search, SearchGoodsAndStoreActivity.class);
    }

    /** The category's goods (short names) in the order the grid shows them. */
    static String shown(RecyclerView grid) {
        // Positions without a bound view holder add nothing, so the tall screen set on the class
        // keeps every grid row laid out and read.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = grid.findViewHolderForAdapterPosition(i);
            String t = h == null ? "" : Screen.texts(h.itemView);
            // A known name is appended when the holder's text has it followed by a space or '|'; a
            // holder that shows several names adds each of them.
            for (String name : new String[]{"蓝牙耳机", "移动电源", "智能手环"}) if (t.contains(name + " ") || t.contains(name + "|")) out.append(name).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void eachSortTabOfACategoryOrdersItsGoodsAsTheTabAsks() {
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        UrlJumpUtils.urlJump(card, server.base() + "/web/category2/1");
        StoreClassifyThreeActivity cate = follow(card, StoreClassifyThreeActivity.class);
        RecyclerView grid = (RecyclerView) cate.findViewById(R.id.grid_store_three_classify_recyclerview);
        // The grid loads asynchronously, so each expected order is awaited rather than asserted at
        // once.
        waitFor(() -> "智能手环 移动电源 蓝牙耳机".equals(shown(grid))); // 新品: the newest first
        // cate_profit and cate_price each appear twice because a second click on the same tab
        // reverses its order; orders[i] is the order expected after clicking tabs[i].
        int[] tabs = {R.id.cate_profit, R.id.cate_profit, R.id.cate_price, R.id.cate_price, R.id.cate_sales};
        String[] orders = {"智能手环 蓝牙耳机 移动电源", "移动电源 蓝牙耳机 智能手环", "移动电源 蓝牙耳机 智能手环", "智能手环 蓝牙耳机 移动电源",
                "蓝牙耳机 移动电源 智能手环"}; // rebate down, up; price up, down; sales
        for (int i = 0; i < tabs.length; i++) {
            cate.findViewById(tabs[i]).performClick();
            String order = orders[i];
            // order is copied into an effectively final local so that the lambda can capture it.
            waitFor(() -> order.equals(shown(grid)));
        }
    }

    @Test
    public void aHotWordFromTheHomeSearchBarListsTheMatchingGoods() {
        SearchGoodsAndStoreActivity results = searchFromHome("T恤");
        View root = results.getWindow().getDecorView();
        // Matches name, price and the '|' separators as one run, so the price must directly follow
        // that name.
        waitFor(() -> Screen.texts(root).contains("纯棉T恤|￥59.00|"));
    }

    /** A soft keyboard's search key sends the search action with no key event. */
    @Test
    public void theSoftKeyboardsSearchKeySearchesTheTypedWord() {
        MainActivity main = Job04TabsTest.tab(0);
        main.findViewById(R.id.searchLayout).performClick();
        SearchActivity search = follow(main, SearchActivity.class);
        android.widget.EditText box = (android.widget.EditText) search.findViewById(R.id.searchEditText);
        box.setText("T恤");
        // Calls onEditorAction on the EditText itself, which hands the action to its listener with
        // a null KeyEvent, and the activity must still search.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        View root = follow(search, SearchGoodsAndStoreActivity.class).getWindow().getDecorView();
        waitFor(() -> Screen.texts(root).contains("纯棉T恤|￥59.00|"));
    }

    @Test
    public void aTypedWordWithAPercentSignIsSearchedAsTyped() {
        // The keyword extra must hold "100%" exactly, with the percent sign passed through
        // unchanged.
        assertEquals("100%", searchTyped("100%").getIntent().getStringExtra("keyword"));
    }

    @Test
    public void aStoreFoundBySearchOpensItsPage() {
        SearchGoodsAndStoreActivity results = searchTyped("数码");
        View root = results.getWindow().getDecorView();
        // The store entry is only awaited after storeView is clicked.
        results.findViewById(R.id.storeView).performClick();
        waitFor(() -> Screen.find(root, "示例数码旗舰店") != null);
        Screen.tap(root, "示例数码旗舰店");
        StoreActivity store = follow(results, StoreActivity.class);
        View page = store.getWindow().getDecorView();
        // The store page must show both its name and one of its goods together with its price.
        waitFor(() -> Screen.texts(page).contains("示例数码旗舰店|") && Screen.texts(page).contains("蓝牙耳机|￥99.00|"));
    }

    @Test
    public void aSecondStoreLeavesTheFirstStoresCategoryBarAsItWas() {
        // 全部 and 数码 in the first store, 全部, 服饰 and 食品 in the second
        RecyclerView first = (RecyclerView) store("1").findViewById(R.id.navigate_recycler_view);
        waitFor(() -> first.getAdapter().getItemCount() == 2);
        RecyclerView second = (RecyclerView) store("2").findViewById(R.id.navigate_recycler_view);
        waitFor(() -> second.getAdapter().getItemCount() == 3);
        // Checked after the second store has loaded its three entries, so a shared category list
        // would show up here as a changed count.
        assertEquals(2, first.getAdapter().getItemCount());
    }

    static StoreActivity store(String id) {
        // Opens the store directly with the storeId extra, bypassing search.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class).putExtra("storeId", id);
        return Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
    }
}
