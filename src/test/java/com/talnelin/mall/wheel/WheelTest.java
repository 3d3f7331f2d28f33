/*
 * Checks ListWheelAdapter and WheelView with plain Views. The adapter returns a TextView for each
 * list item, null past the end, and an empty TextView for blank slots. A wheel given a three-item
 * adapter reports changes of its current item to its listeners and ignores indexes outside 0 to 2.
 */
package com.talnelin.mall.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listAdapterShowsEachStringAsAnItemAndNothingOutsideTheList() {
        // Two items, at indexes 0 and 1.
        ListWheelAdapter<String> adapter = new ListWheelAdapter<String>(context, Arrays.asList("北京", "上海"));
        FrameLayout parent = new FrameLayout(context);

        assertEquals(2, adapter.getItemsCount());
        assertEquals("上海", ((TextView) adapter.getItem(1, null, parent)).getText().toString());
        // Index 2 is past the end of a two-item list, which gives null rather than an exception.
        assertNull(adapter.getItem(2, null, parent));
        assertEquals("", ((TextView) adapter.getEmptyItem(null, parent)).getText().toString());
    }

    @Test
    public void wheelReportsChangesOfItsCurrentItemAndIgnoresIndexesOutOfRange() {
        WheelView wheel = new WheelView(context);
        wheel.setViewAdapter(new ListWheelAdapter<String>(context, Arrays.asList("a", "b", "c")));
        final List<String> changes = new ArrayList<String>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(oldValue + ">" + newValue);
            }
        });

        // Moving from the default 0 to 2 fires one change, recorded as "0>2".
        wheel.setCurrentItem(2);
        // 3 and -1 are out of range for three items, so the item does not change and no listener
        // is called.
        wheel.setCurrentItem(3);
        wheel.setCurrentItem(-1);

        assertEquals(2, wheel.getCurrentItem());
        // Only one entry: the rejected indexes did not notify.
        assertEquals(Arrays.asList("0>2"), changes);
        // the middle of the three rows shows the current item
        assertEquals("c", ((TextView) wheel.getChildAt(1)).getText().toString());
    }
}
