/*
 * Bottom share panel driven by static state. A page calls share(), which stores the coin type,
 * page url, friend link and share_id element fields in static fields and creates a new
 * UmShareUtils. onCreate then reads the rest from the intent and requests a share_id, and once
 * that arrives it is appended to both links. shareClick sends to a channel through ShareUtil, with
 * this activity as the UMShareListener, opens the picture-text or poster screens, or copies the
 * link. onResult claims the coin for non-WeChat channels. For WeChat only the flag in shareUtils
 * is set, which isWeixinShare exposes to the page.
 */
package com.talnelin.mall;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.talnelin.mall.bean.GetShareIdBean;
import com.talnelin.mall.bean.ShareCoinBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ShareUtil;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UmShareUtils;
import com.talnelin.mall.widget.CustomtipsDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享面板。页面用静态 share(...) 发起：记下领益币类型、海报内容与生成 share_id 的信息，
 * 再由 UmShareUtils 打开本面板（extras：hasTuWen、hasHaiBao、shareUrl、shareTitle、shareContent、
 * imgUrl、goodsIcon、goodsId）。面板先取 share_id 并拼到链接上，再分享到各渠道；
 * 微信分享只记下标志，由发起页 onResume 领益币，其它渠道分享成功后在这里领益币。
 */
public class ShareControlActivity extends Activity implements UMShareListener, GsonRequestHelper.OnResponseListener {

    /**
     * 最近一次分享用的 UmShareUtils，带“分享到了微信”的标志
     */
    public static UmShareUtils shareUtils;
    /**
     * The listener is kept apart from shareUtils, so a listener set before share() is attached to
     * each new UmShareUtils that share() creates.
     */
    private static UmShareUtils.OnShareListener shareListener;
    private static String haiBaoType;
    private static String haiBaoId;
    /**
     * These statics are written by share() and read by the panel instance in onCreate, getShareId
     * and onResult, so share() must run before the panel opens. A later share() overwrites them
     * for any panel that is still open.
     */
    private static String coinShareType;
    private static String sharePageUrl;
    private static String shareFriendUrl;
    private static String elementId;
    private static String elementName;
    private static String elementType;

    private String shareUrl;
    private String friendUrl;
    private String shareTitle;
    private String shareContent;
    private String imgUrl;
    private String goodsId;
    /**
     * This starts empty and stays empty until the share_id reply arrives. It is passed on as it
     * stands to the picture-text and poster screens.
     */
    private String share_id = "";
    private ShareAction shareAction;

    public static boolean isWeixinShare() {
        // Returns false while share() has not run yet in this process.
        return shareUtils != null && shareUtils.isWeixinShare();
    }

    public static void setWeixinShare(boolean weixinShare) {
        if (shareUtils != null) {
            shareUtils.setWeixinShare(weixinShare);
        }
    }

    /**
     * 海报按钮打开 ShareHaiBaoActivity 用的类型与 id
     */
    public static void setHaiBaoShareContent(String type, String id) {
        haiBaoType = type;
        haiBaoId = id;
    }

    public static void setShareListener(UmShareUtils.OnShareListener listener) {
        shareListener = listener;
        // The current shareUtils is updated too, because share() copied the previous listener into
        // it.
        if (shareUtils != null) {
            shareUtils.setOnShareListener(listener);
        }
    }

    public static void removeLisetener() {
        shareListener = null;
        if (shareUtils != null) {
            shareUtils.setOnShareListener(null);
        }
    }

    /**
     * @param shareType  分享成功后领益币的 share_type
     * @param page_url   发起页地址（统计）
     * @param url        分享链接；friendUrl 为微信渠道优先用的链接
     * @param hasTuWen   是否有“图文”（goodsIcon、goodsId 随之传入）
     * @param hasHaiBao  是否有“海报”（内容见 setHaiBaoShareContent）
     * @param elementId  生成 share_id 的 element_id；elementName、type 同理
     */
    public static void share(String shareType, String page_url, Activity activity, String url, String friendUrl,
                             String title, String content, String imgUrl, boolean hasTuWen, String goodsIcon,
                             String goodsId, boolean hasHaiBao, String elementId, String elementName, String type) {
        coinShareType = shareType;
        sharePageUrl = page_url;
        shareFriendUrl = friendUrl;
        ShareControlActivity.elementId = elementId;
        ShareControlActivity.elementName = elementName;
        elementType = type;
        // Each share replaces shareUtils, so the WeChat flag always refers to the latest share.
        shareUtils = new UmShareUtils(activity);
        shareUtils.setOnShareListener(shareListener);
        shareUtils.share(url, title, content, imgUrl, hasTuWen, goodsIcon, goodsId, hasHaiBao);
        // The panel's entrance gets the footer_appear animation, and the page gets no exit
        // animation.
        activity.overridePendingTransition(R.anim.footer_appear, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_control);
        Intent intent = getIntent();
        shareUrl = intent.getStringExtra("shareUrl");
        // The friend link comes from the static field set by share(), not from the intent extras.
        friendUrl = shareFriendUrl;
        shareTitle = intent.getStringExtra("shareTitle");
        shareContent = intent.getStringExtra("shareContent");
        imgUrl = intent.getStringExtra("imgUrl");
        goodsId = intent.getStringExtra("goodsId");
        findViewById(R.id.share_tuwen).setVisibility(intent.getBooleanExtra("hasTuWen", false) ? View.VISIBLE : View.GONE);
        findViewById(R.id.share_haibao).setVisibility(intent.getBooleanExtra("hasHaiBao", false) ? View.VISIBLE : View.GONE);
        shareAction = new ShareAction(this);
        IncidentRecordUtils.shareLoadingIncident(this, sharePageUrl);
        getShareId();
    }

    private void getShareId() {
        // Without an element id or a link, no share_id is requested, and the links go out
        // unchanged.
        if (TextUtils.isEmpty(elementId) || TextUtils.isEmpty(shareUrl)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("element_id", elementId);
        params.put("element_name", elementName == null ? "" : elementName);
        params.put("share_url", shareUrl);
        params.put("type", elementType == null ? "" : elementType);
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.GET_SHARE_ID, GetShareIdBean.class, params, false, null);
        helper.setOnResponseListener(this);
    }

    /**
     * 在链接后加上 share_id
     */
    static String withShareId(String url, String shareId) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(shareId)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "share_id=" + shareId;
    }

    @Override
    public void onSuccess(Object response) {
        if (response instanceof GetShareIdBean) {
            GetShareIdBean bean = (GetShareIdBean) response;
            // Only a ret 0 reply with a non-empty id is used. Channels clicked before it arrives
            // get the links without share_id.
            if (bean.ret == 0 && bean.data != null && !TextUtils.isEmpty(bean.data.share_id)) {
                share_id = bean.data.share_id;
                shareUrl = withShareId(shareUrl, share_id);
                friendUrl = withShareId(friendUrl, share_id);
            }
        } else if (response instanceof ShareCoinBean) {
            // The coin reply arrives here because onResult registered this activity as the
            // listener for that request.
            onShareCoin(this, (ShareCoinBean) response);
        }
    }

    /**
     * Errors from either request are ignored. After a failed share_id request the links keep no
     * share_id, and after a failed coin request the panel stays open.
     */
    @Override
    public void onError(VolleyError error) {
    }

    /**
     * 各渠道按钮（布局里 onClick）
     */
    public void shareClick(View view) {
        // The page's listener hears about the start before any channel handler runs.
        if (shareListener != null) {
            shareListener.onStartShare();
        }
        // WeChat channels prefer friendUrl and fall back to shareUrl when it is empty. The other
        // channels and copying always use shareUrl.
        String wxUrl = TextUtils.isEmpty(friendUrl) ? shareUrl : friendUrl;
        int id = view.getId();
        if (id == R.id.share_weixin) {
            // The flag is set before the share so the page can claim the coin when it resumes
            // after WeChat. Non-WeChat channels clear it, so a true left over from an earlier
            // WeChat share is not claimed again.
            setWeixinShare(true);
            ShareUtil.shareWeiXin(shareAction, this, shareTitle, shareContent, wxUrl, imgUrl, this);
        } else if (id == R.id.share_circle) {
            setWeixinShare(true);
            ShareUtil.shareWeiXinCircle(shareAction, this, shareTitle, shareContent, wxUrl, imgUrl, this);
        } else if (id == R.id.share_qq) {
            setWeixinShare(false);
            ShareUtil.shareQQ(shareAction, this, shareTitle, shareContent, shareUrl, imgUrl, this);
        } else if (id == R.id.share_qzone) {
            setWeixinShare(false);
            ShareUtil.shareQzone(shareAction, this, shareTitle, shareContent, shareUrl, imgUrl, this);
        } else if (id == R.id.share_sina) {
            setWeixinShare(false);
            ShareUtil.shareSina(shareAction, this, shareTitle, shareContent, shareUrl, imgUrl, this);
        } else if (id == R.id.share_tuwen) {
            Intent intent = new Intent(this, TuWenShareActivity.class);
            intent.putExtra("goodsId", goodsId);
            // share_id may still be empty if the reply has not arrived.
            intent.putExtra("share_id", share_id);
            intent.putExtra("friendUrl", friendUrl);
            intent.putExtra("shareWay", "imageText");
            startActivity(intent);
            close();
        } else if (id == R.id.share_haibao) {
            Intent intent = new Intent(this, ShareHaiBaoActivity.class);
            intent.putExtra("id", haiBaoId);
            intent.putExtra("type", haiBaoType);
            intent.putExtra("share_id", share_id);
            intent.putExtra("shareWay", "poster");
            startActivity(intent);
            close();
        } else if (id == R.id.share_copy) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // This copies shareUrl, which includes share_id only once the reply has arrived.
            cmb.setPrimaryClip(ClipData.newPlainText("shareUrl", shareUrl));
            ToastUtils.makeText(this, getResources().getString(R.string.s2_copy_success)).show();
            close();
        }
    }

    public void closeClick(View view) {
        close();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        close(this);
    }

    /**
     * This is static so the QR-code panel can close the same way. The exit animation is set right
     * after finish so it applies to this close.
     */
    static void close(Activity panel) {
        panel.finish();
        panel.overridePendingTransition(0, R.anim.footer_disappear);
    }

    /**
     * 领益币的结果：成功时弹出提示，提示关掉或领取失败时收起面板（二维码分享面板也用它）
     */
    static void onShareCoin(final Activity panel, ShareCoinBean bean) {
        // Success needs ret 0 and non-null data. The dialog shows data's msg, and the panel then
        // closes only when the dialog is cancelled.
        if (bean.getRet() == 0 && bean.getData() != null) {
            CustomtipsDialog dialog = new CustomtipsDialog(panel, R.style.myDialog,
                    panel.getResources().getString(R.string.share_earning_success), bean.getData().getMsg());
            dialog.show();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    close(panel);
                }
            });
        } else {
            // A failed claim closes the panel without any message.
            close(panel);
        }
    }

    /**
     * 分享成功：微信渠道由发起页领益币，其它渠道在这里领
     */
    @Override
    public void onResult(SHARE_MEDIA platform) {
        // For WeChat results, or when share() got no coin type, the panel closes at once without a
        // request.
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE || TextUtils.isEmpty(coinShareType)) {
            close();
            return;
        }
        // Other channels post the coin type with the token. The reply reaches onSuccess and then
        // onShareCoin, which decides when the panel closes.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("share_type", coinShareType);
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_SHARE_COIN, ShareCoinBean.class, params, true, null);
        helper.setOnResponseListener(this);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // A failed or cancelled share clears the WeChat flag, so the page does not claim a coin
        // for it, and the panel stays open for another try.
        setWeixinShare(false);
        ToastUtils.makeText(this, getResources().getString(R.string.s2_share_fail)).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        setWeixinShare(false);
    }
}
