/*
 * Robolectric tests for the goods detail and cart screens against the test server. goods builds
 * GoodsNewActivity directly with a goods_id extra, and all collects the views of one type by
 * walking the view tree; logIn, server, MOBILE and waitFor come from JobSupport. The tests check
 * the detail page's content and its store and chat links, the legacy GoodsActivity opened through
 * UrlJumpUtils, adding to the cart, clearing sold-out lines, and recommendations on an empty cart.
 * The last two tests edit the server's cart list for the user while holding that list's lock, and
 * put it back in finally blocks.
 */
package com.talnelin.mall.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.talnelin.mall.CustomerChatActivity;
import com.talnelin.mall.GoodsActivity;
import com.talnelin.mall.GoodsNewActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.StoreActivity;
import com.talnelin.mall.utils.UrlJumpUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J8 goods detail and J9 cart, opened as UrlJumpUtils opens a goods page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class Job08GoodsAndCartTest extends JobSupport {

    static GoodsNewActivity goods(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsNewActivity.class).putExtra("goods_id", id);
        return Robolectric.buildActivity(GoodsNewActivity.class, intent).setup().get();
    }

    /**
     * Depth-first, with each view checked before its children. Matches are appended to out and out
     * is returned so the call works inline: all(root, WebView.class, new ArrayList<>()).get(0) is
     * the first WebView in tree order.
     */
    static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    @Test
    public void theGoodsPageShowsTheServersGoodsAndLeadsToItsStoreAndChat() {
        GoodsNewActivity page = goods("1");
        View root = page.getWindow().getDecorView();
        // Name, 收藏, store name, 客服 and 店铺 must appear next to each other and in this order.
        waitFor(() -> Screen.texts(root).contains("蓝牙耳机|收藏|示例数码旗舰店|客服|店铺|"));
        // one banner and one name row, and the price in the html part
        assertEquals(1, all(root, ConvenientBanner.class, new ArrayList<>()).size());
        // Splitting on "|收藏|" gives one more piece than there are matches, so length - 1 counts
        // the name rows that carry that label, and exactly one is expected.
        assertEquals(1, Screen.texts(root).split("\\|收藏\\|").length - 1);
        WebView html = all(root, WebView.class, new ArrayList<>()).get(0);
        // The price is checked in the HTML the page passed to loadDataWithBaseURL, not in native
        // views.
        assertTrue(shadowOf(html).getLastLoadDataWithBaseURL().data.contains("¥99.00"));
        Screen.tap(root, "店铺");
        View store = Job06SearchAndStoreTest.follow(page, StoreActivity.class).getWindow().getDecorView();
        waitFor(() -> Screen.texts(store).contains("示例数码旗舰店|"));
        assertNull(Screen.find(store, "妈妈商城"));

        // follow already consumed the store intent, so the next started activity read from the
        // goods page is the chat.
        Screen.tap(root, "客服");
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(CustomerChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("示例数码旗舰店", chat.getStringExtra("storeName"));
    }

    @Test
    public void theLegacyGoodsPageShowsTheRebateAndFreeShipping() {
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        new UrlJumpUtils().jump(card, server.base() + "/web/goods/1");
        GoodsActivity page = UserSteps.next(card, GoodsActivity.class);
        // The legacy page fills asynchronously; the rebate must read "5.00" and the shipping view
        // "包邮".
        waitFor(() -> "5.00".equals(text(page, R.id.rebateView)));
        assertEquals("包邮", text(page, R.id.shippingView));
    }

    @Test
    public void goodsAddedFromItsPageShowInTheCartTabAndOnTheServer() {
        // Logs in first so that the add lands in this user's cart on the server.
        logIn();
        GoodsNewActivity page = goods("2");
        View root = page.getWindow().getDecorView();
        waitFor(() -> Screen.texts(root).contains("移动电源 10000mAh"));
        page.findViewById(R.id.tv_add_cart).performClick();
        // The add click opens a dialog, and its okView confirms the add.
        ShadowDialog.getLatestDialog().findViewById(R.id.okView).performClick();
        waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> cart = server.getStore().user("13800138000").cart;
        assertEquals(1, cart.size());
        // String.valueOf lets the check pass whether the id is stored as a number or as text.
        assertEquals("2", String.valueOf(cart.get(0).get("product_id")));

        // The main screen on tab 3 must list the line with its name, its price and a quantity of
        // x1.
        View cartTab = Job04TabsTest.tab(3).getWindow().getDecorView();
        waitFor(() -> Screen.texts(cartTab).contains("移动电源 10000mAh|￥79.00|x1|"));
    }

    @Test
    public void clearingTheSoldOutGoodsRemovesEachOfThem() {
        logIn();
        // two lines the server reports as sold out (goods 6 has no stock, goods 60 is no longer
        // sold), shown beside goods 3, which is in stock
        List<Map<String, Object>> cart = server.getStore().user(MOBILE).cart;
        // kept is the count before this test plus goods 3, which survives the clear; for example,
        // 2 existing lines give a kept of 3.
        int kept = cart.size() + 1;
        // Edits to the shared list are made under its lock, as every edit in these tests is.
        synchronized (cart) {
            for (String id : new String[] {"3", "6", "60"}) {
                Map<String, Object> line = new HashMap<>();
                // Line ids are "90" followed by the goods id, so they are 903, 906 and 9060.
                line.put("id", "90" + id);
                line.put("product_id", id);
                line.put("sku_id", "");
                line.put("store_id", "1");
                line.put("name", "礼盒" + id);
                line.put("price", "1.00");
                line.put("rebate", "0.10");
                line.put("count", 1);
                cart.add(line);
            }
        }
        View cartTab = Job04TabsTest.tab(3).getWindow().getDecorView();
        waitFor(() -> Screen.texts(cartTab).contains("礼盒6|") && Screen.texts(cartTab).contains("礼盒60|"));
        Screen.tap(cartTab, "清空失效商品");
        // The server list must shrink back to kept, meaning both sold-out lines were removed and
        // goods 3 stayed.
        waitFor(() -> cart.size() == kept);
        try {
            waitFor(() -> !Screen.texts(cartTab).contains("礼盒6|") && !Screen.texts(cartTab).contains("礼盒60|"));
        } finally {
            synchronized (cart) {
                cart.removeIf(line -> "903".equals(line.get("id")));
            }
        }
    }

    @Test
    public void anEmptyCartRecommendsGoodsEvenWhenALabelNamesNoSide() {
        logIn();
        // goods 1 carries a label the server sends without an align value
        List<Map<String, Object>> cart = server.getStore().user(MOBILE).cart;
        List<Map<String, Object>> held;
        synchronized (cart) {
            // The lines are copied before the cart is cleared, so finally can put them back even
            // when the wait fails.
            held = new ArrayList<>(cart);
            cart.clear();
        }
        try {
            View cartTab = Job04TabsTest.tab(3).getWindow().getDecorView();
            // The wait passes once the name of goods 1 shows on the empty cart tab.
            waitFor(() -> Screen.texts(cartTab).contains("蓝牙耳机|"));
        } finally {
            synchronized (cart) {
                cart.addAll(held);
            }
        }
    }
}
