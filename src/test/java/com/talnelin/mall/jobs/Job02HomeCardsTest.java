/*
 * Drives MainActivity's home tab against the test server. The home test waits for the first goods
 * card, then checks that the category strip and section header show. showsEachBlockOnce asks the
 * server for the same first page the app requests and compares its block count with the list's
 * rows. That count is checked once for the category built with the screen and once for a category
 * built when its tab is tapped. The check-in test taps the button while logged in, waits for its
 * selected state, then follows the message entry.
 */
package com.talnelin.mall.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.talnelin.mall.MainActivity;
import com.talnelin.mall.MessageCenterActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.fragment.DiscoverFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J2 home cards and J3 daily check-in, from MainActivity's home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class Job02HomeCardsTest extends JobSupport {

    /**
     * The "index" extra picks the opening tab; 0 is the home tab, and setup runs the activity
     * through to resumed.
     */
    private static MainActivity openHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 0);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void theHomeTabShowsTheServersCategoriesAndGoodsCards() throws Exception {
        MainActivity main = openHome();
        View root = main.getWindow().getDecorView();
        // Screen.texts joins the shown texts with "|", so this matches a goods name directly
        // followed by its price.
        waitFor(() -> Screen.texts(root).contains("蓝牙耳机|99.00|"));
        assertTrue(Screen.texts(root).contains("推荐|数码|生活|"));
        assertTrue(Screen.texts(root).contains("|推荐精选|"));
        showsEachBlockOnce(main, "1");    // 推荐, made with the screen
        Screen.tap(root, "生活");
        showsEachBlockOnce(main, "3");    // made when tapped
    }

    /** The shown category's list holds each block of the server's first page once, then its footer. */
    private static void showsEachBlockOnce(MainActivity main, String cate) throws Exception {
        // Finds the DiscoverFragment that is currently shown, so the check follows the tapped
        // category.
        DiscoverFragment page = Screen.shownPage(main.getSupportFragmentManager(), DiscoverFragment.class);
        // The shown page's "id" argument must be the category whose cards are counted; an int 3
        // reads as "3".
        assertEquals(cate, String.valueOf(page.getArguments().getInt("id")));
        // Asks the same path the app uses for the first page (offset 0, limit 10) and counts its
        // "block" entries. With 4 blocks, the list must hold 5 rows, the last being the footer.
        int sent = ask("/v3/card?cate=" + cate + "&offset=0&limit=10", null)   // the page the app asks for
                .getJSONObject("data").getJSONArray("block").length();
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.discover_list);
        // rowsOnceLoaded is given the expected count, and the row count it returns must equal that
        // count.
        assertEquals(sent + 1, rowsOnceLoaded(list, sent + 1));
    }

    @Test
    public void theCheckInButtonChecksTheUserInOnTheServer() {
        logIn();
        MainActivity main = openHome();
        View check = main.findViewById(R.id.check_btn);
        // The button must already show an image before it is tapped.
        assertNotNull(((ImageView) check).getDrawable());
        check.performClick();
        // The button becomes selected only after the check-in reply arrives, so this waits instead
        // of asserting at once.
        waitFor(check::isSelected);

        Screen.tap(main.getWindow().getDecorView(), "消息");
        // Asserts that tapping "消息" started MessageCenterActivity and builds it with that intent.
        Job06SearchAndStoreTest.follow(main, MessageCenterActivity.class);
    }
}
