/*
 * Covers buying now, the orders list and reviewing, reading the server's stored orders before and
 * after each step. The buy-now test clears queued starts so the first new start is the purchase's
 * confirm page. It then makes that page's web view navigate to the address list and checks that
 * choosing an address reloads it. orderOf finds an order by goods name in the server store.
 * openOrders logs in before opening the list, which the cancel and review tests share.
 */
package com.talnelin.mall.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.talnelin.mall.AddressActivity;
import com.talnelin.mall.CommentGoodsActivity;
import com.talnelin.mall.GoodsNewActivity;
import com.talnelin.mall.OrderActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.UrlWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** J10 checkout (buy now, the order stays unpaid), J11 orders list and J12 review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class Job10OrdersTest extends JobSupport {

    @Test
    public void buyingNowCreatesAnUnpaidOrderAndOpensItsConfirmPageWhereAChosenAddressReloadsIt() {
        logIn();
        List<Map<String, Object>> orders = server.getStore().user("13800138000").orders;
        // The order count before buying, so exactly one new order can be asserted.
        int before = orders.size();
        GoodsNewActivity page = Job08GoodsAndCartTest.goods("2");
        View root = page.getWindow().getDecorView();
        waitFor(() -> Screen.texts(root).contains("移动电源 10000mAh"));
        // Drops any starts the goods page made on load, so the next started activity is the one
        // the purchase opens.
        shadowOf(page).clearNextStartedActivities();   // only what the purchase starts
        Screen.tap(root, page.getString(R.string.act_buy_now));
        ShadowDialog.getLatestDialog().findViewById(R.id.okView).performClick();
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent it polled; the wait ends at the first
        // non-null start.
        waitFor(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(UrlWebViewActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("确认下单", next[0].getStringExtra("title"));
        assertEquals(before + 1, orders.size());
        // The new order is read from index 0, and its status "0" marks it unpaid.
        assertEquals("0", String.valueOf(orders.get(0).get("status")));

        UrlWebViewActivity confirm = Robolectric.buildActivity(UrlWebViewActivity.class, next[0]).setup().get();
        WebView web = (WebView) confirm.findViewById(R.id.shop_webview);
        // Feeds the address link to the page's WebViewClient as if the confirm page had navigated
        // there, which opens AddressActivity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.base() + "/web/address?type=buy");
        AddressActivity list = UserSteps.next(confirm, AddressActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.address_recycler_view);
        waitFor(() -> rows.getChildCount() > 0);
        // Picks the first address row; the list then finishes, and the confirm page's web view
        // must reload exactly once.
        rows.getChildAt(0).findViewById(R.id.address_to_edit).performClick();
        waitFor(list::isFinishing);
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    private static Map<String, Object> orderOf(String goodsName) {
        for (Map<String, Object> o : server.getStore().user("13800138000").orders) {
            // Matches on the products value as text, so the name must be followed by "," in it,
            // such as "name=纯棉T恤,". The first match wins, and no match throws.
            if (String.valueOf(o.get("products")).contains("name=" + goodsName + ",")) return o;
        }
        throw new AssertionError("no order of " + goodsName);
    }

    private static OrderActivity openOrders() {
        logIn();
        return Robolectric.buildActivity(OrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)).setup().get();
    }

    @Test
    public void theOrdersListShowsTheServersOrdersAndCancelsTheUnpaidOne() {
        OrderActivity page = openOrders();
        View root = page.getWindow().getDecorView();
        waitFor(() -> Screen.texts(root).contains("待付款|智能手环|"));
        assertTrue(Screen.texts(root).contains("|纯棉T恤|"));   // reviewed or not, as other methods leave it
        // the button under 智能手环's order, not under an unpaid order that another method made
        ViewGroup list = (ViewGroup) page.findViewById(R.id.orderRecyclerView);
        int row = 0;
        while (Screen.find(list.getChildAt(row), "智能手环") == null) row++;
        while (Screen.find(list.getChildAt(row), "取消订单") == null) row++;
        Screen.tap(list.getChildAt(row), "取消订单");
        // Cancelling sets that order's status on the server to "5".
        waitFor(() -> "5".equals(String.valueOf(orderOf("智能手环").get("status"))));
    }

    @Test
    public void aDeliveredOrderIsReviewedFromTheOrdersList() {
        OrderActivity page = openOrders();
        View root = page.getWindow().getDecorView();
        waitFor(() -> Screen.texts(root).contains("待评价|纯棉T恤|"));
        Screen.tap(root, "评价晒单");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(CommentGoodsActivity.class.getName(), intent.getComponent().getClassName());

        CommentGoodsActivity review = Robolectric.buildActivity(CommentGoodsActivity.class, intent).setup().get();
        View form = review.getWindow().getDecorView();
        waitFor(() -> Screen.texts(form).contains("纯棉T恤"));
        ((EditText) review.findViewById(R.id.et_comment)).setText("很舒服");
        review.findViewById(R.id.btn_commit_comment).performClick();
        waitFor(review::isFinishing);
        // Submitting the review sets the order's is_comment flag to 1 on the server.
        assertEquals(1, ((Number) orderOf("纯棉T恤").get("is_comment")).intValue());
    }
}
