package com.talnelin.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.PrintWriter;
import java.io.StringWriter;

@RunWith(RobolectricTestRunner.class)
public class SmokeTmp {
    @Test
    public void smoke() throws Exception {
        String only = System.getenv("SMOKE_ONLY");
        String[] names = ("me.nereo.multi_image_selector.MultiImageSelectorActivity .LoadingActivity .GuideActivity .MainActivity .LoginMainActivity .SetUserActivity .NicknameActivity .SettingActivity .PersonalInfoActivity .AddressActivity .AddressAddActivity .BindMobileActivity .CollectionActivity .CommentFinishActivity .CommentGoodsActivity .CommonWebViewActivity .CustomerChatActivity .DistrictActivity .FavouritesWebViewActivity .FeedbackActivity .FetchInstroducionActivity .FetchPwdSettingEditActivity .ForgetPasswordActivity .GoodsActivity .GoodsNewActivity .HongBaoDetilActivity .NoteActivity .OneyuanNoteActivity .OrderActivity .PanicBuyingWebViewActivity .PersonalModifyNameActivity .PersonalModifyPhoneNumActivity .ProductListActivity .PromotionOrderWebViewActivity .PurseInfoNewActivity .RegisterActivity .SearchActivity .SearchGoodsAndStoreActivity .ShareCodeActivity .ShareCommonActivity .ShareEaringActivity .ShareEarningWebViewActivity .ShareHaiBaoActivity .ShareNewActivity .SharePictureSelectActivity .ShareTextSelectActivity .ShareTwoDimensionalCodeActivity .StoreActivity .StoreClassifyActivity .StoreClassifyThreeActivity .SystemInfoActivity .TuWenShareActivity .TuWenSharePictureSelectActivity .UrlWebViewActivity .WBShareActivity .WalletActivity .WithdrawlsActivity .ShareDialogActivity .wxapi.WXEntryActivity .HongBaoActivity .NewProfitActivity .IncomeCancelActivity .FetchInstroducionDetailActivity .FetchSuccessActivity .MessageCenterActivity .PanicBuyingActivity .SpecialTopicActivity .ShareActivity .ShareControlActivity .ShareTwoDimensionalControlActivity .ShowGoodsImageActivity .ShowImageActivity .ResizableImageViewActivity .ZhuanWebViewActivity .wxapi.WXPayEntryActivity").split(" ");
        com.talnelin.mall.server.MallServer server = null;
        for (int i = 0; i < 60 && server == null; i++) {
            try { server = new com.talnelin.mall.server.MallServer(18121).start(); }
            catch (java.io.IOException e) { server = null; Thread.sleep(2000); }
        }
        StringBuilder rep = new StringBuilder();
        if (System.getenv("SMOKE_NOLOGIN") == null) {
            com.talnelin.mall.LoginMainActivity login = Robolectric.buildActivity(com.talnelin.mall.LoginMainActivity.class).setup().get();
            ((android.widget.EditText) login.findViewById(R.id.phoneView)).setText("13800138000");
            ((android.widget.EditText) login.findViewById(R.id.passwordView)).setText("123456");
            login.findViewById(R.id.loginButton).performClick();
            for (int k = 0; k < 500 && !login.isFinishing(); k++) { Shadows.shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
            rep.append("SMOKE login: " + com.talnelin.mall.utils.JumpLoginUtils.isLogin() + "\n");
        }
        try {
            for (String n : names) {
                String cn = n.startsWith(".") ? "com.talnelin.mall" + n : n;
                if (only != null && !cn.endsWith(only)) continue;
                Intent it = new Intent(RuntimeEnvironment.getApplication(), Class.forName(cn));
                String b = "http://127.0.0.1:18121";
                it.putExtra("goods_id", "1"); it.putExtra("goodsId", "1"); it.putExtra("id", "1");
                it.putExtra("title", "标题"); it.putExtra("keyword", "耳机"); it.putExtra("key_word", "耳机");
                it.putExtra("web_url", b + "/web/index"); it.putExtra("url", b + "/web/index");
                it.putExtra("shopUrl", b + "/web/shop"); it.putExtra("storeId", "1"); it.putExtra("storeName", "店");
                it.putExtra("orderId", "1"); it.putExtra("noteId", "1"); it.putExtra("note_id", "1");
                it.putExtra("share_id", "1"); it.putExtra("pro_id", "1"); it.putExtra("source", "1");
                it.putExtra("imageUrl", b + "/img/1.png"); it.putExtra("content", "c"); it.putExtra("mobile", "13800000000");
                it.putExtra("kind", "1"); it.putExtra("searchType", "0"); it.putExtra("cateId", "1");
                it.putExtra("shopName", "店"); it.putExtra("shopLogo", b + "/img/1.png"); it.putExtra("friendUrl", b + "/web/f");
                it.putExtra("shareUrl", b + "/web/s"); it.putExtra("shareTitle", "t"); it.putExtra("shareContent", "c");
                it.putExtra("imgUrl", b + "/img/1.png"); it.putExtra("pageUrl", b + "/web/p");
                java.util.ArrayList<String> imgs = new java.util.ArrayList<String>(); imgs.add(b + "/img/1.png");
                it.putStringArrayListExtra("images", imgs);
                com.talnelin.mall.bean.WebInfoBean wb = new com.talnelin.mall.bean.WebInfoBean();
                wb.setUrl(b + "/web/goods?id=1"); wb.friend_url = b + "/web/goods?id=1"; wb.share_title = "t";
                it.putExtra("shareData", wb); it.putExtra("webInfoBean", wb); it.putExtra("shareBean", wb);
                String out;
                try {
                    org.robolectric.android.controller.ActivityController<Activity> ac = Robolectric.buildActivity((Class<Activity>) Class.forName(cn), it).setup();
                    Activity a = ac.get();
                    if (System.getenv("SMOKE_DESTROY") != null) ac.pause().stop().destroy();
                    for (int k = 0; k < 100; k++) {
                        Shadows.shadowOf(Looper.getMainLooper()).idle();
                        Thread.sleep(10);
                    }
                    out = "ok" + (a.isFinishing() ? " (finishing)" : "");
                } catch (Throwable t) {
                    StringWriter sw = new StringWriter(); t.printStackTrace(new PrintWriter(sw));
                    String[] ls = sw.toString().split("\n");
                    StringBuilder s = new StringBuilder(t.toString());
                    Throwable c = t; while (c.getCause() != null) c = c.getCause();
                    if (c != t) s.append(" CAUSE ").append(c);
                    StackTraceElement[] st = c.getStackTrace();
                    for (int k = 0, m = 0; k < st.length && m < 4; k++)
                        if (st[k].getClassName().contains("talnelin") || st[k].getClassName().contains("nereo")) { s.append("\n     at ").append(st[k]); m++; }
                    out = "CRASH " + s;
                }
                rep.append("SMOKE ").append(cn.replace("com.talnelin.mall.", "")).append(": ").append(out).append("\n");
            }
        } finally {
            if (server != null) server.stop();
            System.out.println(rep);
            java.nio.file.Files.write(java.nio.file.Paths.get("/tmp/smoke-report.txt"), rep.toString().getBytes("UTF-8"));
        }
    }
}
