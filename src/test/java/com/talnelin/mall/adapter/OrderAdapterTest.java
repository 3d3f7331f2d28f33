/*
 * Checks OrderAdapter's rows for a page of orders. Rows are built by OrderActivity's private
 * getOrderItemData, called through reflection, so the test uses the activity's real row layout: a
 * store row, one row per product and a bottom row for each order, then a loading footer. The list
 * is laid out tall enough to hold every row. Bottom rows are inspected for which action buttons
 * are visible for each order status, shipping number and share URL.
 */
package com.talnelin.mall.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnelin.mall.OrderActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.holder.LoadingHolder;
import com.talnelin.mall.bean.OrderEntity;
import com.talnelin.mall.bean.OrderItemBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The order list as OrderActivity fills it: store row, product rows, bottom row per order, loading footer. */
@RunWith(RobolectricTestRunner.class)
public class OrderAdapterTest {
    /**
     * The action buttons a bottom row may show. shownActions reports them in this order, using
     * their resource entry names.
     */
    private static final int[] ACTIONS = {R.id.cancle_order, R.id.pay_oder, R.id.delete_order, R.id.buy_again,
            R.id.confrim_accept, R.id.query_transport, R.id.comment_order, R.id.share_order};

    private OrderActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Only create() runs, which is enough to provide a Context and resources.
        activity = Robolectric.buildActivity(OrderActivity.class).create().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * Builds one order with `products` product rows, each with count 2 and price 9.90. The order's
     * count is 2 × products, and its amount is always 19.8. A null shipping number or share URL is
     * written as JSON null, not as a string.
     */
    private static String order(int id, String status, int isComment, String shippingNo, String shareUrl, int products) {
        StringBuilder p = new StringBuilder();
        for (int i = 0; i < products; i++) {
            p.append(i > 0 ? "," : "").append("{\"id\":").append(i + 1).append(",\"name\":\"goods").append(i + 1)
                    .append("\",\"count\":2,\"price\":\"9.90\",\"share_url\":\"http://127.0.0.1/s\"}");
        }
        return "{\"id\":" + id + ",\"status\":\"" + status + "\",\"status_name\":\"st" + status + "\",\"count\":" + (2 * products)
                + ",\"amount\":19.8,\"is_comment\":" + isComment + ",\"shipping_no\":" + (shippingNo == null ? "null" : "\"" + shippingNo + "\"")
                + ",\"order_share_url\":" + (shareUrl == null ? "null" : "\"" + shareUrl + "\"")
                + ",\"store\":{\"name\":\"store" + id + "\"},\"products\":[" + p + "]}";
    }

    /** The rows OrderActivity builds from one page of orders (its own getOrderItemData). */
    @SuppressWarnings("unchecked")
    private List<OrderItemBean> rows(String ordersJson) throws Exception {
        List<OrderEntity> orders = new Gson().fromJson(ordersJson, new TypeToken<List<OrderEntity>>() {}.getType());
        Method m = OrderActivity.class.getDeclaredMethod("getOrderItemData", List.class);
        m.setAccessible(true);
        Object data = m.invoke(activity, orders);
        Field items = data.getClass().getField("items");
        return (List<OrderItemBean>) items.get(data);
    }

    private void show(OrderAdapter adapter) {
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Joins the names of the visible buttons with spaces. An order with no visible action gives
     * "".
     */
    private String shownActions(int position) {
        View bottom = row(position);
        StringBuilder s = new StringBuilder();
        for (int id : ACTIONS) {
            if (bottom.findViewById(id).getVisibility() == View.VISIBLE) {
                s.append(activity.getResources().getResourceEntryName(id)).append(' ');
            }
        }
        return s.toString().trim();
    }

    @Test
    public void eachOrderGivesAStoreRowItsProductRowsAndABottomRowThenTheLoadingFooter() throws Exception {
        // The int argument equals the number of orders in the JSON in both tests. The final false
        // keeps the footer's loading text visible, as the row(7) check shows.
        OrderAdapter adapter = new OrderAdapter(activity, 2, new ArrayList<>(),
                rows("[" + order(7, "0", 0, null, null, 2) + "," + order(8, "5", 0, null, null, 1) + "]"), false);
        show(adapter);

        // Order 7 gives a store row, 2 products and a bottom row (4 rows). Order 8 gives 3 rows,
        // and the footer adds one more, for 8 in total.
        assertEquals(8, adapter.getItemCount());
        Class<?>[] expected = {OrderAdapter.OrderStoreHolder.class, OrderAdapter.OrderProductHolder.class,
                OrderAdapter.OrderProductHolder.class, OrderAdapter.OrderBottomHolder.class, OrderAdapter.OrderStoreHolder.class,
                OrderAdapter.OrderProductHolder.class, OrderAdapter.OrderBottomHolder.class, LoadingHolder.class};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("row " + i, expected[i], list.findViewHolderForAdapterPosition(i).getClass());
        }
        assertEquals("store7", ((TextView) row(0).findViewById(R.id.store_name)).getText().toString());
        assertEquals("st0", ((TextView) row(0).findViewById(R.id.order_state)).getText().toString());
        assertEquals("goods1", ((TextView) row(1).findViewById(R.id.goods_name)).getText().toString());
        assertEquals("x2", ((TextView) row(1).findViewById(R.id.single_goods_num)).getText().toString());
        // the divider closes every product row but the order's last one
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.goods_line).getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.goods_line).getVisibility());
        // Order 7 has two products of count 2, so its count is 4. The amount 19.8 is shown with
        // two decimals.
        assertEquals("共4件商品", ((TextView) row(3).findViewById(R.id.goodsNum)).getText().toString());
        assertEquals("合计：¥19.80", ((TextView) row(3).findViewById(R.id.goodsPrice)).getText().toString());
        assertEquals(View.VISIBLE, row(7).findViewById(R.id.loading_text).getVisibility());

        // With no rows and the flag true, only the footer remains, and its loading text is hidden.
        adapter.updateData(new ArrayList<>(), new ArrayList<OrderItemBean>(), true);
        show(adapter);
        assertEquals(1, adapter.getItemCount());
        assertEquals(View.GONE, row(0).findViewById(R.id.loading_text).getVisibility());
    }

    @Test
    public void theBottomRowOffersTheActionsOfTheOrderState() throws Exception {
        // Each order has one product, so its bottom row sits at position 3k + 2: 2, 5, 8, … 23.
        String json = "[" + order(1, "0", 0, null, null, 1)          // unpaid
                + "," + order(2, "1", 0, null, null, 1)              // done, not commented
                + "," + order(3, "1", 1, null, null, 1)              // done, commented
                + "," + order(4, "3", 0, "SF1", null, 1)             // shipped, with tracking number
                + "," + order(5, "3", 0, "", null, 1)                // shipped, no tracking number
                + "," + order(6, "4", 0, "SF2", null, 1)             // received
                + "," + order(7, "5", 0, null, "http://127.0.0.1/share", 1) // closed, shareable
                + "," + order(8, "9", 0, "SF3", null, 1) + "]";      // unknown state
        show(new OrderAdapter(activity, 8, new ArrayList<>(), rows(json), false));

        assertEquals("cancle_order pay_oder", shownActions(2));
        assertEquals("delete_order buy_again comment_order", shownActions(5));
        assertEquals("delete_order buy_again", shownActions(8));
        assertEquals("confrim_accept query_transport", shownActions(11));
        assertEquals("confrim_accept", shownActions(14));
        // Status 4 still offers query_transport, and its shipping number is non-empty. Order 5's
        // empty shipping number has no query_transport.
        assertEquals("query_transport comment_order", shownActions(17));
        assertEquals("delete_order share_order", shownActions(20));
        assertEquals("", shownActions(23));
    }
}
