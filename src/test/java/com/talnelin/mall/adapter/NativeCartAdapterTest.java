/*
 * Checks NativeCartAdapter, a ListView adapter with sticky store headers. Cart JSON is flattened
 * into product rows by NativeCartFragment's formatData and formatOutProducts, exactly as the
 * fragment does. Clicks on row and header views change the shared CartProduct and store objects in
 * place, fire the data-change listener and write the cart into CartListCache. The tests read the
 * cache back through Gson to see what was saved. Rows are built with getView and no convertView,
 * so each call inflates and binds a fresh view from the current data.
 */
package com.talnelin.mall.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.CartListBean;
import com.talnelin.mall.bean.CartProduct;
import com.talnelin.mall.cache.CartListCache;
import com.talnelin.mall.fragment.NativeCartFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The cart list as NativeCartFragment builds it: store headers over product rows, then the sold-out rows. */
@RunWith(RobolectricTestRunner.class)
public class NativeCartAdapterTest {
    /**
     * Two stores holding 2 and 1 products, plus 2 sold-out products, giving 5 rows in all.
     */
    private static final String CART = "{\"ret\":0,\"stores\":["
            + "{\"name\":\"A\",\"products\":[" + p("1", "9.90", "1.00", "2") + "," + p("2", "5.00", "0.50", "1") + "]},"
            + "{\"name\":\"B\",\"products\":[" + p("3", "3.00", "0.30", "1") + "]}],"
            + "\"out_products\":[" + p("4", "1.00", "0.10", "1") + "," + p("5", "2.00", "0.20", "1") + "]}";

    private Activity activity;
    private ListView parent;
    private CartListBean cart;
    private List<CartProduct> products;
    private List<CartProduct> outProducts;
    private CartListCache cache;
    private NativeCartAdapter adapter;
    /**
     * Counts OnDataChange calls. Tests compare it after each click or total change to see whether
     * the adapter asked for a refresh.
     */
    private int changes;

    /**
     * Builds one product, using the same value for id and product_id, with "red" as its attribute
     * text.
     */
    private static String p(String id, String price, String rebate, String count) {
        return "{\"id\":\"" + id + "\",\"product_id\":\"" + id + "\",\"name\":\"goods" + id + "\",\"price\":\"" + price
                + "\",\"rebate\":\"" + rebate + "\",\"count\":\"" + count + "\",\"attr_desc\":\"red\"}";
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new ListView(activity);
        cart = new Gson().fromJson(CART, CartListBean.class);
        NativeCartFragment fragment = new NativeCartFragment();
        // Uses the fragment's own flattening, so the row order matches the real screen: store A's
        // products, then store B's, then the sold-out rows.
        products = fragment.formatData(cart.stores);
        outProducts = fragment.formatOutProducts(cart.out_products);
        // A new cache on the same application context. saved() reads whatever the adapter last
        // wrote into it.
        cache = new CartListCache(activity);
        adapter = new NativeCartAdapter(activity, products, outProducts, cart.stores, cache);
        adapter.setOnDataChangeListener(new NativeCartAdapter.onDataChangeListener() {
            @Override
            public void OnDataChange() {
                changes++;
            }
        });
    }

    private View row(int position) {
        // Passing null as convertView forces a new view bound to the current data. Views from
        // earlier calls do not update.
        return adapter.getView(position, null, parent);
    }

    /**
     * Parses the stored cart JSON, showing that a click persisted the check state and not just the
     * in-memory objects.
     */
    private CartListBean saved() {
        return new Gson().fromJson(cache.getCartListJson(), CartListBean.class);
    }

    @Test
    public void checkingProductsAndStoresKeepsBothInStepAndSavesTheCart() {
        assertEquals(5, adapter.getCount());
        // Header ids are store indexes: rows 0 and 1 belong to store 0 and row 2 to store 1.
        // Sold-out rows share Integer.MAX_VALUE, so they group under one header.
        assertEquals(0, adapter.getHeaderId(1));
        assertEquals(1, adapter.getHeaderId(2));
        assertEquals(Integer.MAX_VALUE, adapter.getHeaderId(3));

        row(0).findViewById(R.id.cart_goods_select).performClick();
        assertTrue(products.get(0).isCheck_goods);
        assertFalse("store A still has an unchecked product", cart.stores.get(0).isCheck_store);
        // Checking the second product of store A completes the store, so isCheck_store turns true.
        // Two clicks give two change events.
        row(1).findViewById(R.id.cart_goods_select).performClick();
        assertTrue(cart.stores.get(0).isCheck_store);
        assertEquals(2, changes);
        assertTrue(saved().products.get(1).isCheck_goods);
        assertTrue(saved().stores.get(0).isCheck_store);

        // the store's check box in its header unchecks, then checks, all its products
        View header = adapter.getHeaderView(0, null, parent);
        assertEquals("A", ((TextView) header.findViewById(R.id.tv_store_name)).getText().toString());
        header.findViewById(R.id.btn_store_check).performClick();
        assertFalse(products.get(0).isCheck_goods);
        assertFalse(products.get(1).isCheck_goods);
        assertFalse(products.get(2).isCheck_goods);
        // Store B's header checks its only product and the store together.
        adapter.getHeaderView(2, null, parent).findViewById(R.id.btn_store_check).performClick();
        assertTrue(products.get(2).isCheck_goods);
        assertTrue(cart.stores.get(1).isCheck_store);

        // unchecking a product unchecks its store
        row(2).findViewById(R.id.cart_goods_select).performClick();
        assertFalse(cart.stores.get(1).isCheck_store);
        assertFalse(saved().products.get(2).isCheck_goods);
    }

    @Test
    public void soldOutRowsCannotBeCheckedAndTheLastRowCarriesTheCleanButtonAndTheProfitTotal() {
        // The first total fires one change. Repeating the same 2.3 fires none, so the count stays
        // 1.
        adapter.setAllProfit(2.3f);
        assertEquals(1, changes);
        adapter.setAllProfit(2.3f);
        assertEquals("the same total does not refresh again", 1, changes);

        View first = row(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_check).getVisibility());
        assertEquals("red", ((TextView) first.findViewById(R.id.tv_sku)).getText().toString());
        assertEquals("￥9.90", ((TextView) first.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("x2", ((TextView) first.findViewById(R.id.tv_goods_count)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.ll_all_profit).getVisibility());

        // Row 3 is the first sold-out row. Its check and collect buttons are hidden, its sku text
        // is replaced, and only the last row shows the clean button.
        View out = row(3);
        assertEquals(View.VISIBLE, out.findViewById(R.id.tv_xiajia).getVisibility());
        assertEquals(View.GONE, out.findViewById(R.id.btn_check).getVisibility());
        assertEquals(View.GONE, out.findViewById(R.id.btn_collect).getVisibility());
        assertEquals("对不起，该商品卖光了", ((TextView) out.findViewById(R.id.tv_sku)).getText().toString());
        assertEquals(View.GONE, out.findViewById(R.id.ll_clean_xiajia).getVisibility());

        // Row 4 is the last row overall. It carries the clean button and the profit total, with
        // 2.3 formatted as "2.30".
        View last = row(4);
        assertEquals(View.VISIBLE, last.findViewById(R.id.ll_clean_xiajia).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.ll_all_profit).getVisibility());
        assertEquals("2.30", ((TextView) last.findViewById(R.id.tv_all_profit)).getText().toString());

        // the sold-out rows sit under one placeholder header that shows nothing
        assertEquals(View.GONE, adapter.getHeaderView(4, null, parent).findViewById(R.id.ll_store).getVisibility());
    }

    @Test
    public void thePlusAndMinusButtonsChangeTheEditedCountButNeverBelowOne() {
        // The minus button at 1 leaves edit_count at 1. Two plus clicks give 3, and one more minus
        // gives 2. count, the ordered quantity, stays "1" throughout, while the cache already
        // holds the edited 3.
        View second = row(1);
        TextView count = (TextView) second.findViewById(R.id.et_goods_count);
        assertEquals("1", count.getText().toString());
        second.findViewById(R.id.btn_sub).performClick();
        assertEquals("1", products.get(1).edit_count);
        second.findViewById(R.id.btn_add).performClick();
        second.findViewById(R.id.btn_add).performClick();
        assertEquals("3", products.get(1).edit_count);
        assertEquals("3", count.getText().toString());
        assertEquals("the ordered count is unchanged until the edit is sent", "1", products.get(1).count);
        assertEquals("3", saved().products.get(1).edit_count);
        second.findViewById(R.id.btn_sub).performClick();
        assertEquals("2", products.get(1).edit_count);
    }
}
