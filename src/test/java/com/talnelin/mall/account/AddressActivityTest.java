/*
 * Drives the address screens against the server's store after logIn() from JobSupport. The tests
 * cover adding an address, opening one from the main screen's menu, moving the default after a
 * delete, and refusing an address without a region. Server replies arrive asynchronously, so every
 * check that depends on one waits through waitFor instead of asserting at once. RecyclerViews are
 * measured and laid out by hand before rows are read, because rows exist only as laid-out
 * children.
 */
package com.talnelin.mall.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnelin.mall.AddressActivity;
import com.talnelin.mall.AddressAddActivity;
import com.talnelin.mall.MainActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.event.AddressEvent;
import com.talnelin.mall.event.AddressSelectEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest extends AccountTestSupport {

    @Test
    public void anAddedAddressShowsInTheList() {
        logIn();
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.address_name)).setText("李四");
        ((EditText) add.findViewById(R.id.address_mobile)).setText("13900139000");
        ((EditText) add.findViewById(R.id.address_detail)).setText("测试路8号");
        // what DistrictActivity sends while the user picks province, city and district
        EventBus.getDefault().post(new AddressEvent("2", "21", "211", "", "北京市", "北京市", "东城区", ""));
        // The text of this second event is what address_region must show, as the next assert
        // checks.
        EventBus.getDefault().post(new AddressSelectEvent("北京市北京市东城区"));
        assertEquals("北京市北京市东城区", ((TextView) add.findViewById(R.id.address_region)).getText().toString());

        add.findViewById(R.id.address_save).performClick();
        // Saving completes asynchronously, so the test waits for the activity to finish instead of
        // checking at once.
        waitFor(add::isFinishing);

        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.address_recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);   // the sample address and the new one
        // Forces a measure and layout pass so the adapter's rows exist as children that can be
        // read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.address_user_name)).getText().toString());
        }
        // names.toString() is the failure message, so a failing run shows which names were listed.
        assertTrue(names.toString(), names.contains("李四"));
    }

    @Test
    public void theMineMenusListOpensATappedAddressInTheEditorAndChoosesNoOrderAddress() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 4)).setup().get();
        ArrayList<View> found = new ArrayList<>();
        waitFor(() -> {
            // findViewsWithText adds to found on every try; the wait ends as soon as any view
            // shows the text.
            main.getWindow().getDecorView().findViewsWithText(found, "收货地址", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View item = found.get(0);
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        // The click only records the started intent, so the address list is built from that intent
        // by hand.
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.address_recycler_view);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.address_to_edit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(AddressAddActivity.class.getName(), edit.getComponent().getClassName());
        // The editor opens with refer set to addressEdit, and the list stays open behind it.
        assertEquals("addressEdit", edit.getStringExtra("refer"));
        assertFalse(list.isFinishing());
        // Tapping edit must not choose an order address, so the user's selectedAddress on the
        // server stays null.
        assertNull(server.getStore().user(MOBILE).selectedAddress);
    }

    @Test
    public void anotherAddressBecomesDefaultAfterTheLastDefaultOneIsDeleted() {
        logIn();
        List<Map<String, Object>> book = server.getStore().user(MOBILE).addresses;
        // A separate copy of the first address, so changing its id and flag leaves the original
        // map unchanged.
        Map<String, Object> last = new LinkedHashMap<>(book.get(0));
        // All existing entries lose default status first, so the added copy with id 990001 is the
        // only default and comes last.
        for (Map<String, Object> a : book) a.put("is_default", "0");
        last.put("id", "990001");
        last.put("is_default", "1");
        book.add(last);
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.address_recycler_view);
        // Kept in a local that never changes so the lambdas below can read it.
        int rows = book.size();
        waitFor(() -> rv.getAdapter().getItemCount() == rows);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        // Deletes the last row, which holds the only default address.
        rv.getChildAt(rows - 1).findViewById(R.id.address_delete_view).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == rows - 1);
        // The first row's default control must then make that row the default once the server
        // replies, as default_address_icon's selected state shows.
        rv.getChildAt(0).findViewById(R.id.address_default_view).performClick();
        waitFor(() -> rv.getChildAt(0).findViewById(R.id.default_address_icon).isSelected());
    }

    @Test
    public void anAddressWithoutARegionIsRefused() {
        logIn();
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.address_name)).setText("李四");
        ((EditText) add.findViewById(R.id.address_mobile)).setText("13900139000");
        ((EditText) add.findViewById(R.id.address_detail)).setText("测试路8号");
        add.findViewById(R.id.address_save).performClick();
        // The toast's text is read from its text_content view.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_content);
        assertEquals("请选择所在地区", toast.getText().toString());
        // The form stays open after the refusal.
        assertFalse(add.isFinishing());
    }
}
