/*
 * The first test opens the flash-sale screen from the home card. It checks the slot tabs: ended,
 * running, then a third, each with its time, and only the running one selected. The second test
 * opens rush goods 3 and checks the PromotionDialog's button against the show_time and hidden_time
 * in the server's store.
 */
package com.talnelin.mall.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.talnelin.mall.GoodsActivity;
import com.talnelin.mall.MainActivity;
import com.talnelin.mall.PanicBuyingActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.PromotionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job27RushBuyTest extends JobSupport {

    @Test
    public void theHomeFlashSaleCardOpensTheRunningSlotWithItsGoodsFromTheServer() {
        UserSteps.logIn();
        MainActivity main = UserSteps.tapHomeCard(R.id.titleView);
        PanicBuyingActivity rush = UserSteps.next(main, PanicBuyingActivity.class);
        View root = rush.getWindow().getDecorView();
        // Each name must appear exactly once, per Screen.unbroken.
        waitFor(() -> Screen.unbroken(root, "智能手环") == 1 && Screen.unbroken(root, "示例数码旗舰店") == 1);

        // each slot's tab shows its time and state; the running one is marked
        ViewGroup tabs = (ViewGroup) ((ViewGroup) rush.findViewById(R.id.panic_tab_strip)).getChildAt(0);
        // Three tabs are required, each holding HH:MM, a newline, then a state; the order must be
        // ended, running, then any state, and the joined texts are the failure message.
        assertTrue(Screen.texts(tabs), Screen.texts(tabs).matches("\\d\\d:\\d\\d\n已结束\\|\\d\\d:\\d\\d\n进行中\\|\\d\\d:\\d\\d\n.+\\|"));
        for (int i = 0; i < tabs.getChildCount(); i++) {
            String title = Screen.texts(tabs.getChildAt(i));
            // Dropping the trailing "|" separator, for example "10:00\n进行中|" becomes "10:00\n进行中",
            // the whole title must appear once inside its tab.
            assertEquals(1, Screen.unbroken(tabs.getChildAt(i), title.substring(0, title.length() - 1)));
            // A tab is selected exactly when its title contains 进行中.
            assertEquals(title, title.contains("进行中"), tabs.getChildAt(i).isSelected());
        }
    }

    /** The rush goods' page (GoodsActivity → GoodsFirstFragment) shows the flash dialog: its button waits the server's times. */
    @Test
    public void theRushGoodsPageShowsTheFlashDialogWhoseButtonFollowsTheServersTimesAndStaysIdleBetween() {
        UserSteps.logIn();
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        // This uses the instance jump method rather than the static urlJump that the other tests
        // use.
        new UrlJumpUtils().jump(card, server.base() + "/web/goods/3");
        UserSteps.next(card, GoodsActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PromotionDialog);
        PromotionDialog dialog = (PromotionDialog) ShadowDialog.getLatestDialog();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs at most 200 queued tasks; a callback that re-posted itself with no delay would keep
        // the looper busy, and the cap stops the loop so the assertion can report it.
        for (int i = 0; i < 200 && !looper.isIdle(); i++) looper.runOneTask();
        assertTrue("the dialog re-posts itself at once", looper.isIdle());
        View button = dialog.findViewById(R.id.testButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        // show_time is in seconds and may be an int or a fraction, hence Number; for example 1.5
        // gives 1500 ms, after which the button must be gone.
        looper.idleFor(Duration.ofMillis((long) (((Number) server.getStore().rushFlash.get("show_time")).doubleValue() * 1000)));
        assertEquals(View.GONE, button.getVisibility());
        // After another hidden_time seconds the button must be visible again.
        looper.idleFor(Duration.ofMillis((long) (((Number) server.getStore().rushFlash.get("hidden_time")).doubleValue() * 1000)));
        assertEquals(View.VISIBLE, button.getVisibility());
    }
}
