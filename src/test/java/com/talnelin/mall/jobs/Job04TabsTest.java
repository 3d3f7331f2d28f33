/*
 * Opens MainActivity on the discovery and category tabs and checks them against the test server.
 * The discovery test waits for the notes' texts. The category test waits for the first category's
 * goods and category names. It then rebuilds the expected row count from the server's own
 * category_group reply, taps one goods row and checks the goods page intent that follows.
 */
package com.talnelin.mall.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnelin.mall.GoodsNewActivity;
import com.talnelin.mall.MainActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.fragment.CateListFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J4 discovery feed and J5 categories, from MainActivity's tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class Job04TabsTest extends JobSupport {

    /**
     * Other test classes reuse this to open a tab by index: 0 home, 1 category, 2 discovery, 3
     * cart.
     */
    static MainActivity tab(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", index);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void theDiscoveryTabShowsTheServersNotes() {
        View root = tab(2).getWindow().getDecorView();
        waitFor(() -> Screen.texts(root).contains("入门蓝牙耳机挑选指南。|清爽T恤搭配短裤。|"));
    }

    @Test
    public void theCategoryTabListsTheFirstCategorysGoodsAndOpensOne() throws Exception {
        MainActivity main = tab(1);
        View root = main.getWindow().getDecorView();
        // Waits for the store name, its goods and the category names in that order on screen,
        // which also shows the first category has loaded.
        waitFor(() -> Screen.texts(root).contains("示例数码旗舰店|蓝牙耳机|移动电源 10000mAh|智能手环|数码|服饰|食品|"));
        // each row once: the banner row, then each store's name row and goods rows, as the server sends them
        CateListFragment page = Screen.shownPage(main.getSupportFragmentManager(), CateListFragment.class);
        // Sends the page's String "id" argument as cate_id in the request body, the same query the
        // page's list comes from.
        JSONObject sent = ask("/v2.3/category_group", "cate_id=" + page.getArguments().getString("id")).getJSONObject("data");
        // The banner takes a single row whenever the server sends any banner items, and none when
        // the array is empty.
        int rows = sent.getJSONArray("banner").length() > 0 ? 1 : 0;
        JSONArray stores = sent.getJSONArray("children");
        // Each store adds a name row plus one row per goods. A banner and two stores of 3 and 2
        // goods make 1 + 4 + 3 = 8 rows.
        for (int i = 0; i < stores.length(); i++) rows += 1 + stores.getJSONObject(i).getJSONArray("list").length();
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recyclerView);
        assertEquals(rows, rowsOnceLoaded(list, rows));
        Screen.tap(root, "移动电源 10000mAh");
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsNewActivity.class.getName(), goods.getComponent().getClassName());
        // The tapped goods' id is passed as the String extra "goods_id".
        assertEquals("2", goods.getStringExtra("goods_id"));
    }
}
