package com.talnelin.mall.jobs;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talnelin.mall.MainActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.ShareCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job19ShareTest extends JobSupport {

    @Test
    public void theQrIconBuildsTheInvitationCodeOfTheUsersTag() throws Exception {
        JobsB.logIn();
        MainActivity main = JobsB.mineTab();
        main.findViewById(R.id.two_dimensional_icon).performClick();
        ShareCodeActivity code = JobsB.next(main, ShareCodeActivity.class);
        waitFor(() -> "测试用户".equals(JobsB.text(code, R.id.username)));

        Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.img_business)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String shared = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals(server.base() + "/web/app_invitation/" + server.getStore().user(JobsB.MOBILE).tag + "?source=qrcode", shared);
    }
}
