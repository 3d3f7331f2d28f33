/*
 * Drives three share entry points against the server and checks where each leads. The goods page's
 * arc menu must open the link panel with a shareWay=link URL and then the poster screen. The
 * one-yuan note's share button must open the panel with the note's URL and a showing dialog. The
 * mine tab's QR icon must render a QR bitmap whose decoded text is the invitation URL for the
 * user's tag.
 */
package com.talnelin.mall.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talnelin.mall.GoodsNewActivity;
import com.talnelin.mall.MainActivity;
import com.talnelin.mall.OneyuanNoteActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.ShareCodeActivity;
import com.talnelin.mall.ShareCommonActivity;
import com.talnelin.mall.ShareHaiBaoActivity;
import com.talnelin.mall.bean.WebInfoBean;
import com.talnelin.mall.utils.UrlJumpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job19ShareTest extends JobSupport {

    @Test
    public void theGoodsPagesShareMenuOpensTheLinkAndPosterPanels() {
        UserSteps.logIn();
        GoodsNewActivity page = Job08GoodsAndCartTest.goods("1");
        // The goods name appearing among the page's texts shows that the goods request has come
        // back.
        waitFor(() -> Screen.texts(page.getWindow().getDecorView()).contains("蓝牙耳机|"));
        ViewGroup menu = (ViewGroup) page.findViewById(R.id.arc_menu);
        // The menu's last child is the control that opens the menu; the test clicks it again
        // before each item.
        View control = menu.getChildAt(menu.getChildCount() - 1);
        control.performClick();
        // The shared URL is the goods page with shareWay=link, carried as a WebInfoBean in the
        // shareBean extra.
        menu.getChildAt(2).performClick(); // 链接
        Intent link = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareCommonActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(server.base() + "/web/goods/1?shareWay=link", ((WebInfoBean) link.getSerializableExtra("shareBean")).getUrl());
        // The menu is opened again before the poster item is clicked.
        control.performClick();
        menu.getChildAt(1).performClick(); // 海报
        UserSteps.next(page, ShareHaiBaoActivity.class);
    }

    @Test
    public void theOneYuanNotesShareOpensThePanelWithTheNote() {
        UserSteps.logIn();
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        // The note link carries both a note_id and a share_id query parameter.
        UrlJumpUtils.urlJump(card, server.base() + "/web/newbie_oneyuan_note?note_id=1&share_id=5");
        OneyuanNoteActivity note = UserSteps.next(card, OneyuanNoteActivity.class);
        waitFor(() -> Screen.texts(note.getWindow().getDecorView()).contains("入门蓝牙耳机挑选指南。|"));
        UserSteps.tap(note, "分享");
        ShareCommonActivity panel = UserSteps.next(note, ShareCommonActivity.class);
        // The URL is checked only by its prefix, so anything the app appends after /web/note/1 is
        // allowed.
        assertTrue(((WebInfoBean) panel.getIntent().getSerializableExtra("shareBean")).getUrl().startsWith(server.base() + "/web/note/1"));
        // The share panel must also show a dialog at once.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theQrIconBuildsTheInvitationCodeOfTheUsersTag() throws Exception {
        UserSteps.logIn();
        MainActivity main = UserSteps.mineTab();
        main.findViewById(R.id.two_dimensional_icon).performClick();
        ShareCodeActivity code = UserSteps.next(main, ShareCodeActivity.class);
        waitFor(() -> "测试用户".equals(text(code, R.id.username)));

        // Reads the bitmap actually rendered into the QR ImageView, not the value the app passed
        // to it.
        Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.img_business)).getDrawable()).getBitmap();
        // getPixels fills this array row by row with ARGB ints, width times height of them, in the
        // layout RGBLuminanceSource expects.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The PURE_BARCODE hint tells ZXing that the image holds only the code itself, so it reads
        // it directly without searching a photo for it.
        String shared = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The expected text is built from the user's tag as held in the server's store, with
        // source=qrcode appended.
        assertEquals(server.base() + "/web/app_invitation/" + server.getStore().user(UserSteps.MOBILE).tag + "?source=qrcode", shared);
    }
}
