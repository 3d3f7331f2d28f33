/*
 * Checks ContentUtil's URL rules on plain strings. isNativeJump takes the whole URL and accepts
 * only the configured host and port; an upper-case scheme still matches. Each id getter is given
 * either the encoded path from path() or the whole URL, whichever form UrlJumpUtils passes it.
 * Path getters return null when the segment name differs or the pattern only appears in the query.
 * Query getters return null, or an empty string, when a parameter is missing.
 */
package com.talnelin.mall.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.talnelin.mall.constant.ApiDefine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The URL rules as UrlJumpUtils applies them: isNativeJump on the whole URL, then the id getters
 * on Uri.getEncodedPath() or on the whole URL.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentUtilTest {

    /**
     * Every native case is built from this base so that the host and port check passes.
     */
    private final String WEB = ApiDefine.WEB_URL_BASE; // http://127.0.0.1:18121/web

    /**
     * Drops scheme, host and query, so getters fed this see only segments such as /store/12.
     */
    private static String path(String url) {
        return Uri.parse(url).getEncodedPath();
    }

    @Test
    public void onlyLinksOnTheConfiguredServerAreNativeJumps() {
        assertTrue(ContentUtil.isNativeJump(WEB + "/store/12"));
        assertTrue(ContentUtil.isNativeJump(ApiDefine.API_URL_BASE + "/search/result?keyword=a"));
        assertTrue(ContentUtil.isNativeJump("HTTP://127.0.0.1:18121/web/cart"));
        // The same host on another port is not native, because the port is part of the match.
        assertFalse(ContentUtil.isNativeJump("http://127.0.0.1:18122/web/store/12"));
        assertFalse(ContentUtil.isNativeJump("http://m.shop.example/store/12"));
        assertFalse(ContentUtil.isNativeJump("tel:10086"));
        // Empty and null inputs both give false instead of throwing.
        assertFalse(ContentUtil.isNativeJump(""));
        assertFalse(ContentUtil.isNativeJump(null));
    }

    @Test
    public void storeAndGoodsIdsComeFromThePathOnly() {
        // path() has already dropped the query, so the id comes back as a clean "12".
        assertEquals("12", ContentUtil.getStoreId(path(WEB + "/store/12?from=home")));
        // storeCollect starts with "store" but is a different segment, so there is no id.
        assertNull(ContentUtil.getStoreId(path(WEB + "/storeCollect/")));
        assertEquals("88", ContentUtil.getGoodsId(path(WEB + "/goods/88")));
        assertEquals("88", ContentUtil.getGoodsId(path(WEB + "/goods/detail/88")));
        // The /goods/88 inside the query is never seen, since path() dropped the query and the
        // path /index does not match.
        assertNull(ContentUtil.getGoodsId(path(WEB + "/index?goods=/goods/88")));
        // goods_jd is its own pattern: getGoodsId rejects it and getGoodsJDId reads 5.
        assertNull(ContentUtil.getGoodsId(path(WEB + "/goods_jd/5")));
        assertEquals("5", ContentUtil.getGoodsJDId(path(WEB + "/goods_jd/5")));
        // The particular mark is read from the query of the whole URL.
        assertEquals("p1", ContentUtil.getGoodsParticularMark(WEB + "/goods/88?particular_mark=p1"));
        assertNull(ContentUtil.getGoodsParticularMark(WEB + "/goods/88"));
    }

    @Test
    public void detailPagesMatchTheirOwnPatternAndIdsComeFromTheFullUrl() {
        String comment = WEB + "/order/comment/301?status=3";
        assertTrue(ContentUtil.isCommentOrder(path(comment)));
        // isCommentOrder takes the path and getCommentOrderId the full URL; the trailing query
        // does not end up in the id.
        assertEquals("301", ContentUtil.getCommentOrderId(comment));

        assertTrue(ContentUtil.isSpecialTopic(path(WEB + "/topic/9")));
        assertEquals("9", ContentUtil.getSpecialTopicId(WEB + "/topic/9"));
        // /topic/ is the old topic pattern, and /activity/ is the new one with its own getter.
        assertFalse(ContentUtil.isNewSpecialTopic(path(WEB + "/topic/9")));
        assertEquals("10", ContentUtil.getNewSpecialTopicId(WEB + "/activity/10"));

        assertEquals("55", ContentUtil.getNoteId(path(WEB + "/note/55")));
        // The one-yuan note page carries its ids in the query, so the path rule for notes does not
        // match.
        assertNull(ContentUtil.getNoteId(path(WEB + "/newbie_oneyuan_note?note_id=1&share_id=2")));

        assertTrue(ContentUtil.isProfit(path(WEB + "/profit/1")));
        assertEquals("2", ContentUtil.getBalanceId(WEB + "/balance/2"));
        assertTrue(ContentUtil.isCoupon(path(WEB + "/coupon/3")));
        // A non-numeric segment after /coupon/ does not count as a coupon page.
        assertFalse(ContentUtil.isCoupon(path(WEB + "/coupon/list")));
        assertEquals("3", ContentUtil.getCouponId(WEB + "/coupon/3"));
        assertEquals("61", ContentUtil.getCategory2Id(WEB + "/category2/61?jd=1"));
    }

    @Test
    public void loginOneyuanAndPaySuccessRules() {
        assertTrue(ContentUtil.getLoginUrl(path(WEB + "/login")));
        // Login matches as a whole segment, with or without a trailing slash and query, whether
        // given as a path or a full URL.
        assertTrue(ContentUtil.getLoginUrl(WEB + "/user/login/?back=1"));
        // A path such as "/loginfo" only shares a prefix with login, and /login inside a query is
        // ignored.
        assertFalse(ContentUtil.getLoginUrl(WEB + "/loginfo"));
        assertFalse(ContentUtil.getLoginUrl(WEB + "/cart?next=/login"));

        assertArrayEquals(new String[]{"7", "s9"},
                ContentUtil.getOneyuanIds(WEB + "/newbie_oneyuan_note?note_id=7&share_id=s9"));
        // A missing share_id comes back as "" rather than null, so the array always has two
        // entries.
        assertArrayEquals(new String[]{"7", ""}, ContentUtil.getOneyuanIds(WEB + "/newbie_oneyuan_note?note_id=7"));

        assertTrue(ContentUtil.isPaySuccessUrl(WEB + "/pay/success?order_id=1"));
        assertTrue(ContentUtil.isPaySuccessUrl(WEB + "/order/pay_success"));
        // "success" must be the whole last segment, so "successful" is rejected.
        assertFalse(ContentUtil.isPaySuccessUrl(WEB + "/pay/successful"));
        assertFalse(ContentUtil.isPaySuccessUrl(null));
    }

    @Test
    public void phoneInputLosesItsSpaces() {
        // Every space is removed, whether leading, inner or trailing; null gives "" instead of
        // throwing.
        assertEquals("13800138000", ContentUtil.deleteSpace(" 138 0013 8000 "));
        assertEquals("", ContentUtil.deleteSpace(null));
    }
}
