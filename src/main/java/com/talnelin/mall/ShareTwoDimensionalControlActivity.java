/*
 * Share panel for a saved QR-code image; it reuses the main panel's layout with the picture-text
 * and poster buttons hidden. shareTwoDimensionalCode starts it with the page url, the image path
 * and the shop link. WeChat and Moments get the file through an explicit intent, plus a flag that
 * onResume turns into a coin request. QQ, Qzone and Weibo get a decoded bitmap through ShareUtil,
 * and onResult requests the coin. The coin reply goes to ShareControlActivity.onShareCoin, which
 * decides when the panel closes.
 */
package com.talnelin.mall;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.talnelin.mall.bean.ShareCoinBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ShareUtil;
import com.talnelin.mall.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片的分享面板：微信好友、朋友圈直接把图片交给微信，QQ、QQ空间、微博经分享 SDK；
 * 分享成功后按 share_type=qrcode 领益币（微信在回到本页时领）。
 */
public class ShareTwoDimensionalControlActivity extends Activity implements UMShareListener, GsonRequestHelper.OnResponseListener {

    private static final String WX_SHARE_IMG_UI = "com.tencent.mm.ui.tools.ShareImgUI";//微信好友
    private static final String WX_SHARE_TO_TIME_LINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";//朋友圈

    private String bitmapPath;
    private String shopUrl;
    /**
     * The flag is set just before the image is handed to WeChat and cleared on the next onResume,
     * so each WeChat hand-off leads to one coin request.
     */
    private boolean isWeixinShare;

    /**
     * 分享保存好的二维码图片
     *
     * @param bitmapPath 图片文件
     * @param shopUrl    店铺（邀请）链接，QQ空间与复制链接用
     */
    public static void shareTwoDimensionalCode(String page_url, Activity activity, String bitmapPath, String shopUrl) {
        Intent intent = new Intent(activity, ShareTwoDimensionalControlActivity.class);
        intent.putExtra("pageUrl", page_url);
        intent.putExtra("bitmapPath", bitmapPath);
        intent.putExtra("shopUrl", shopUrl);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.footer_appear, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_control);
        bitmapPath = getIntent().getStringExtra("bitmapPath");
        shopUrl = getIntent().getStringExtra("shopUrl");
        // Both buttons are hidden, and shareClick has no branch for their ids.
        findViewById(R.id.share_tuwen).setVisibility(View.GONE);
        findViewById(R.id.share_haibao).setVisibility(View.GONE);
        IncidentRecordUtils.shareLoadingIncident(this, getIntent().getStringExtra("pageUrl"));
    }

    public void shareClick(View view) {
        int id = view.getId();
        // Copying needs only the link, so it is handled before the image check and works even when
        // the file is missing.
        if (id == R.id.share_copy) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("shopUrl", shopUrl));
            ToastUtils.makeText(this, getResources().getString(R.string.s2_copy_success)).show();
            close();
            return;
        }
        // Every other channel needs the file. A null, empty or missing path shows a toast and
        // keeps the panel open.
        if (TextUtils.isEmpty(bitmapPath) || !new File(bitmapPath).exists()) {
            ToastUtils.makeText(this, getResources().getString(R.string.s2_no_code_image)).show();
            return;
        }
        if (id == R.id.share_weixin) {
            shareToWeixin(WX_SHARE_IMG_UI);
        } else if (id == R.id.share_circle) {
            shareToWeixin(WX_SHARE_TO_TIME_LINE_UI);
        } else {
            // SDK channels need a Bitmap, so the file is decoded here. A file that exists but
            // cannot be decoded gets the same toast.
            Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath);
            if (bitmap == null) {
                ToastUtils.makeText(this, getResources().getString(R.string.s2_no_code_image)).show();
                return;
            }
            String title = getResources().getString(R.string.share_title);
            String content = getResources().getString(R.string.share_content);
            // QQ gets the image alone, Qzone gets the title, text, shop link and image, and Weibo
            // gets the title, text and image. Each uses a fresh ShareAction with this activity as
            // the listener.
            if (id == R.id.share_qq) {
                ShareUtil.shareQQ(new ShareAction(this), this, bitmap, this);
            } else if (id == R.id.share_qzone) {
                ShareUtil.shareQzone(new ShareAction(this), this, title, content, shopUrl, bitmap, this);
            } else if (id == R.id.share_sina) {
                ShareUtil.shareSina(new ShareAction(this), this, title, content, bitmap, this);
            }
        }
    }

    /**
     * 图片交给微信的分享页；回到本页时领益币
     */
    private void shareToWeixin(String shareUi) {
        try {
            // This checks that WeChat is installed before the explicit intent, which could not
            // start otherwise.
            getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.makeText(this, getResources().getString(R.string.s2_no_weixin)).show();
            return;
        }
        // The flag is set only after the install check, so a missing WeChat never leads to a coin
        // request.
        isWeixinShare = true;
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setComponent(new ComponentName("com.tencent.mm", shareUi));
        intent.setType("image/*");
        intent.putExtra("Kdescription", getResources().getString(R.string.share_content));
        ArrayList<Uri> imageUris = new ArrayList<>();
        imageUris.add(Uri.fromFile(new File(bitmapPath)));
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the request so later resumes do not repeat it. Nothing here
        // learns whether the share actually went through in WeChat.
        if (isWeixinShare) {
            isWeixinShare = false;
            refreshCoin();
        }
    }

    private void refreshCoin() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        // This always claims with share_type "qrcode", unlike ShareControlActivity, which uses the
        // type given to share().
        params.put("share_type", "qrcode");
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_SHARE_COIN, ShareCoinBean.class, params, true, null);
        helper.setOnResponseListener(this);
    }

    @Override
    public void onSuccess(Object response) {
        if (!(response instanceof ShareCoinBean)) {
            return;
        }
        ShareControlActivity.onShareCoin(this, (ShareCoinBean) response);
    }

    @Override
    public void onError(VolleyError error) {
        // A failed coin request closes the panel at once, with no message.
        close();
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // Every SDK channel claims the coin on success; WeChat shares from this panel do not go
        // through the SDK.
        refreshCoin();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // A failure only shows a toast, and the panel stays open.
        ToastUtils.makeText(this, getResources().getString(R.string.s2_share_fail)).show();
    }

    /**
     * Cancelling an SDK share leaves the panel open and claims nothing.
     */
    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }

    public void closeClick(View view) {
        close();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        // Closing goes through ShareControlActivity.close so this panel gets the same exit
        // animation.
        ShareControlActivity.close(this);
    }
}
