/*
 * Seeds favourite goods straight into the server's store and then opens 我的收藏 from the mine tab.
 * The first test checks that the listed goods disappear from both the store and the screen after
 * its cancel button is tapped. The second test taps two cancels in a row and needs both goods
 * removed and the adapter left empty.
 */
package com.talnelin.mall.jobs;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.talnelin.mall.CollectionActivity;
import com.talnelin.mall.MainActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.server.MallStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class Job21FavouritesTest extends JobSupport {

    @Test
    public void theFavouritesMenuListsTheSavedGoodsAndCancelsOne() {
        UserSteps.logIn();
        MallStore.User user = server.getStore().user(UserSteps.MOBILE);
        // The favourite is added before the screen opens, so the screen's first load already lists
        // it.
        user.favGoods.add("1");
        MainActivity main = UserSteps.mineTab();
        UserSteps.tap(main, "我的收藏");
        CollectionActivity favourites = UserSteps.next(main, CollectionActivity.class);
        waitFor(() -> UserSteps.find(favourites.getWindow().getDecorView(), "蓝牙耳机") != null);

        // findViewById returns the first cancel button it finds, which is the only row here.
        favourites.findViewById(R.id.cancle_collect).performClick();
        // The store must empty first, and only then may the row leave the screen; the test checks
        // both sides.
        waitFor(user.favGoods::isEmpty);
        waitFor(() -> UserSteps.find(favourites.getWindow().getDecorView(), "蓝牙耳机") == null);
        assertTrue(user.favGoods.isEmpty());
    }

    @Test
    public void twoQuickCancelsEachRemoveTheirOwnGoods() {
        UserSteps.logIn();
        MallStore.User user = server.getStore().user(UserSteps.MOBILE);
        user.favGoods.add("1");
        user.favGoods.add("2");
        MainActivity main = UserSteps.mineTab();
        UserSteps.tap(main, "我的收藏");
        CollectionActivity favourites = UserSteps.next(main, CollectionActivity.class);
        RecyclerView list = (RecyclerView) favourites.findViewById(R.id.recyclerView);
        // The tall screen lets both rows be laid out, so getChildAt(0) and getChildAt(1) both
        // exist.
        waitFor(() -> list.getChildCount() == 2);

        // The two clicks come back to back without waiting between them, so both cancel requests
        // are in flight at once. Each must still remove its own goods, "1" or "2", and the store
        // must end up empty.
        list.getChildAt(0).findViewById(R.id.cancle_collect).performClick();
        list.getChildAt(1).findViewById(R.id.cancle_collect).performClick();
        waitFor(user.favGoods::isEmpty);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }
}
