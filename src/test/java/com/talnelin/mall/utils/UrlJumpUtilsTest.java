/*
 * Feeds URLs to UrlJumpUtils.urlJump from a bare Activity and reads the started intent through the
 * shadow. The return value is true when a matched page on the configured web base opened a native
 * screen. It is false when the link fell back to UrlWebViewActivity, which still starts an
 * activity. next() pops one intent per call, so each urlJump call must be followed by its next()
 * or the intents are read out of order.
 */
package com.talnelin.mall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talnelin.mall.CommentGoodsActivity;
import com.talnelin.mall.GoodsNewActivity;
import com.talnelin.mall.HongBaoDetilActivity;
import com.talnelin.mall.LoginMainActivity;
import com.talnelin.mall.NoteActivity;
import com.talnelin.mall.StoreActivity;
import com.talnelin.mall.StoreClassifyThreeActivity;
import com.talnelin.mall.UrlWebViewActivity;
import com.talnelin.mall.constant.ApiDefine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Links on the app's own server (127.0.0.1:18121) open native screens through ContentUtil's rules. */
@RunWith(RobolectricTestRunner.class)
public class UrlJumpUtilsTest {

    private final String web = ApiDefine.WEB_URL_BASE;
    private Activity from;

    @Before
    public void setUp() {
        // A plain Activity is enough as the starting context; the intents it starts are queued in
        // its shadow.
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Pops the oldest started intent and fails if its component is a different class; with no
     * intent queued, this throws NullPointerException.
     */
    private Intent next(Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void storeGoodsCommentNoteAndCategoryLinksOpenTheirScreens() {
        assertTrue(UrlJumpUtils.urlJump(from, web + "/store/12?from=home"));
        Intent store = next(StoreActivity.class);
        assertEquals("12", store.getStringExtra("storeId"));
        // The full original URL, query included, is passed along, while storeId holds only the id
        // from the path.
        assertEquals(web + "/store/12?from=home", store.getStringExtra("page_url"));

        assertTrue(UrlJumpUtils.urlJump(from, web + "/goods/detail/88?particular_mark=p1"));
        Intent goods = next(GoodsNewActivity.class);
        assertEquals("88", goods.getStringExtra("goods_id"));
        // The goods id comes from the path and the mark from the query of the same URL.
        assertEquals("p1", goods.getStringExtra("particular_mark"));

        assertTrue(UrlJumpUtils.urlJump(from, web + "/order/comment/301"));
        assertEquals("301", next(CommentGoodsActivity.class).getStringExtra("orderId"));

        assertTrue(UrlJumpUtils.urlJump(from, web + "/note/55"));
        assertEquals("55", next(NoteActivity.class).getStringExtra("noteId"));

        assertTrue(UrlJumpUtils.urlJump(from, web + "/category2/61"));
        assertEquals("61", next(StoreClassifyThreeActivity.class).getStringExtra("cateId"));

        // The third argument is the status; it goes in as the string "2" and is read back as the
        // int 2, while the 0 default would show up if the extra were missing.
        assertTrue(UrlJumpUtils.urlJump(from, web + "/profit/7", "2"));
        Intent profit = next(HongBaoDetilActivity.class);
        assertEquals("7", profit.getStringExtra("id"));
        assertEquals("profit", profit.getStringExtra("kind"));
        assertEquals(2, profit.getIntExtra("status", 0));
    }

    @Test
    public void otherHostsAndUnmatchedPagesOpenInTheWebView() {
        assertFalse(UrlJumpUtils.urlJump(from, "http://m.shop.example/store/12"));
        // The result is false, yet an activity still starts, because the web view is the fallback.
        assertEquals("http://m.shop.example/store/12", next(UrlWebViewActivity.class).getStringExtra("url"));

        // A page on the same host that matches no rule also falls back to the web view.
        assertFalse(UrlJumpUtils.urlJump(from, web + "/help/about_us"));
        assertEquals(web + "/help/about_us", next(UrlWebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void loginLinkAsksForLoginWhenLoggedOut() {
        // Stores auth_type 0, the logged-out state this test depends on, so that /login leads to
        // LoginMainActivity.
        SPHelper.setIntValue("auth_type", 0);
        assertTrue(UrlJumpUtils.urlJump(from, web + "/login"));
        next(LoginMainActivity.class);
    }
}
