/*
 * Builds a shareable poster for a shop link and lets the user save it or send it to chat and
 * social apps. onCreate turns the shop URL from the intent into a QR code bitmap, then starts two
 * requests in parallel: one for the user's profile, which fills the avatar and name header, and
 * one for the server's poster layout. The poster layout supplies a background image plus the size
 * and position of the code. getShareBitmap combines the background, code, logo and a finger
 * graphic. newBitmap does the drawing, and the result is shown in the preview. Shares capture the
 * on-screen share view as a bitmap. A successful share triggers refreshCoin, whose reply arrives
 * in this activity's onSuccess.
 */
package com.talnelin.mall;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talnelin.mall.bean.AppSiteBean;
import com.talnelin.mall.bean.ShareCoinBean;
import com.talnelin.mall.bean.UserInfoBaseBean;
import com.talnelin.mall.bean.UserInfoBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.AdapterUtils;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.ImageSaveUtil;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ShareUtil;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.TwoDimensionalCodeUtils;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.widget.CircleImageView;
import com.talnelin.mall.widget.MyDialogTextView;
import com.talnelin.mall.widget.SelectableRoundedImageView;
import com.talnelin.mall.widget.XImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareCodeActivity extends BaseAppCompatActivity
        implements GsonRequestHelper.OnResponseListener, View.OnClickListener, UMShareListener {
    /**
     * Explicit activity names inside the com.tencent.mm package; shareTwoDimensional targets one
     * of them directly, the first for a chat image share and the second for a timeline post.
     */
    private static final String WX_SHARE_IMG_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WX_SHARE_TO_TIME_LINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    /**
     * These start as a single space, not null; shopUrl is overwritten from the intent extras when
     * there are any.
     */
    private String shopUrl = " ";
    private String shopName = " ";
    private String shareContext = " ";
    private String logoUrl;
    private Dialog dialog;
    private RelativeLayout code_user_view, code_share_view;
    private Bitmap code_user_bitmap;
    private Bitmap codeBitmap;
    private Bitmap bgBitmap;
    private Bitmap logoBitmap;

    /**
     * Set just before an external image share is launched, and read in onResume when the user
     * comes back, so the coin reward is requested once per share.
     */
    private boolean isWeixinShare;    //是否是微信分享

    private XImageView img_shop_logo, img_business;
    private TextView username;
    private CircleImageView user_avater;
    private SelectableRoundedImageView new_sharecode_img;
    private LinearLayout set_head_pop;
    private Animation shakeAnim;
    private FrameLayout share_img_view;
    /**
     * The 600 base size is scaled by the stored width ratio. onCreate passes QR_HEIGHT for both
     * sides, so the generated code is square.
     */
    private int QR_WIDTH = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), 600);
    private int QR_HEIGHT = (int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(), 600);
    /**
     * Defaults in background-image pixels: a 240x240 code at (30, 360) with a 40-pixel logo. The
     * server response or the cached values replace all of them.
     */
    private int qrCodeWidth = 240, qrCodeHeight = 240, qrCodeLeft = 30, qrCodeTop = 360, avatarWidth = 40;

    /**
     * Hidden Glide target: the poster background is loaded into it, and the listener callbacks do
     * the real work.
     */
    private ImageView codeImage;
    private AppSiteBean.DataEntity.QrcodeEntity qrcodeEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_code);
        // When the extras bundle exists but lacks "shopUrl", getString gives null, so codeBitmap
        // stays null and getShareBitmap later shows an error toast instead of composing.
        if (getIntent().getExtras() != null) {
            shopUrl = getIntent().getExtras().getString("shopUrl");
            logoUrl = getIntent().getExtras().getString("logoUrl");
        }
        if (!TextUtils.isEmpty(shopUrl) && !TextUtils.isEmpty(shopUrl)) {
            // Appends the source tag with the right separator. A URL with no query gets
            // "?source=qrcode"; one that already contains "?" gets "&source=qrcode" so its
            // existing parameters survive.
            if (!shopUrl.contains("?")) {
                codeBitmap = TwoDimensionalCodeUtils.create2DCode((shopUrl + "?source=qrcode"), QR_HEIGHT, QR_HEIGHT);
            } else {
                codeBitmap = TwoDimensionalCodeUtils.create2DCode((shopUrl + "&source=qrcode"), QR_HEIGHT, QR_HEIGHT);
            }

        }
        img_business = (XImageView) findViewById(R.id.img_business);
        img_business.setImageBitmap(codeBitmap);
        img_shop_logo = (XImageView) findViewById(R.id.img_shop_logo);
        new_sharecode_img = (SelectableRoundedImageView) findViewById(R.id.new_sharecode_img);
        new_sharecode_img.setCornerRadiiDP(DensityUtil.dip2px(this, 2), DensityUtil.dip2px(this, 2)
                , DensityUtil.dip2px(this, 2), DensityUtil.dip2px(this, 2));
        user_avater = (CircleImageView) findViewById(R.id.user_avater);
        username = (TextView) findViewById(R.id.username);
        set_head_pop = (LinearLayout) findViewById(R.id.set_head_pop);
        share_img_view = (FrameLayout) findViewById(R.id.share_img_view);
        code_user_view = (RelativeLayout) findViewById(R.id.code_user_view);
        code_share_view = (RelativeLayout) findViewById(R.id.code_share_view);
        // The logo arrives asynchronously and is stored only on success. If the load fails,
        // logoBitmap stays null and getShareBitmap substitutes the launcher icon when it composes.
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoader.getInstance().displayImage(logoUrl, img_shop_logo, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    logoBitmap = bitmap;
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        }
        codeImage = (ImageView) findViewById(R.id.codeImage);
        // 业务场景 330
        ImageView img_business = (XImageView) findViewById(R.id.img_business);
        // Sizes the code view to 330x330 in the scaled design units that UIResize uses.
        UIResize.setRelativeResizeUINew3(img_business, 330, 330);
        // Listeners must be set before the requests; the two requests below run independently, so
        // the header and the poster can finish in either order.
        initUmController();
        setListener();
        getUserBaseInfo();
        appSite();
    }
    private void setListener(){
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_share_wx).setOnClickListener(this);
        findViewById(R.id.share_pyq).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_qQzone).setOnClickListener(this);
    }
    /**
     * Fetches the profile with the stored access token. On ret 0 it fills the avatar, name and
     * default-avatar prompt; errors and other ret values leave the header as laid out.
     */
    private void getUserBaseInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_GET_USER_PROFILE, UserInfoBean.class, params, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError volleyError) {
            }

            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    UserInfoBean userInfoBean = (UserInfoBean) o;
                    if (userInfoBean.getRet() == 0) {
                        final UserInfoBaseBean bean = userInfoBean.getData();
                        Glide.with(ShareCodeActivity.this).load(bean.getAvatar())
                                .into(user_avater);
                        user_avater.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                skipToPersonalInfo(bean);
                            }
                        });
                        // Tested as the string "1". When true, a shaking bubble invites the user
                        // to set an avatar, and tapping it stops the animation, hides it and opens
                        // the profile screen.
                        if (bean.getIs_default_avatar().equals("1")) {
                            shakeAnim = AnimationUtils.loadAnimation(ShareCodeActivity.this, R.anim.anim_shark);
                            shakeAnim.setRepeatMode(Animation.REVERSE);
                            set_head_pop.setVisibility(View.VISIBLE);
                            set_head_pop.startAnimation(shakeAnim);
                            set_head_pop.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    set_head_pop.clearAnimation();
                                    set_head_pop.setVisibility(View.GONE);
                                    skipToPersonalInfo(bean);
                                }
                            });
                        } else {
                            set_head_pop.setVisibility(View.GONE);
                        }
                        // Falls back to the numeric id when there is no nickname, so the header is
                        // never blank, e.g. "ID:12345".
                        if (!TextUtils.isEmpty(bean.getNickname())) {
                            username.setText(bean.getNickname());
                        } else {
                            username.setText("ID:" + bean.getUid());
                        }
                    }
                }
            }
        });
    }

    //跳转到个人信息设置界面
    private void skipToPersonalInfo(UserInfoBaseBean bean) {
        Intent intent_p = new Intent(this, PersonalInfoActivity.class);
        intent_p.putExtra("userInfoBean", bean);
        startActivityForResult(intent_p, 2000);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Draws onto a new ARGB canvas the size of the background: the code at (codeLeft, codeTop),
     * scaled to codeSize by bottom. The finger graphic is scaled to the same size and drawn 10
     * pixels to its right, and the icon is drawn centred on the code. With the defaults (240x240
     * at 30,360, icon 40), the finger lands at x = 30+240+10 = 280, y = 360. The icon lands at
     * ((240-40)/2+30, (240-40)/2+360) = (130, 460). Positions are in background pixels.
     */
    private Bitmap newBitmap(Bitmap bg, Bitmap code, Bitmap icon, int codeSize, int bottom, int codeLeft,
                             int codeTop, int iconSize, Bitmap bitmapfinger) {
        Bitmap qrcode = scaleBitmap(code, codeSize, bottom);// 缩放图片
        Bitmap finger = scaleBitmap(bitmapfinger, codeSize, bottom);// 缩放图片
        // Scaling to its own width and height gives a factor of 1, so the background keeps its
        // size and the canvas matches it.
        Bitmap bgBitmap = scaleBitmap(bg, bg.getWidth(), bg.getHeight());// 缩放图片
        int width = bgBitmap.getWidth();
        int height = bgBitmap.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bgBitmap, 0, 0, null);
        canvas.drawBitmap(qrcode, codeLeft, codeTop, null);
        canvas.drawBitmap(finger, codeLeft + codeSize+10, codeTop, null);
        Bitmap avator = scaleBitmap(icon, iconSize, iconSize);
        canvas.drawBitmap(avator, (qrcode.getWidth() - avator.getWidth()) / 2 + codeLeft,
                (qrcode.getHeight() - avator.getHeight()) / 2 + codeTop, null);
        return bitmap;
    }

    // 按 指定的宽高 缩放图片
    private Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        float scaleWidth = (float) newWidth / bitmap.getWidth();
        float scaleHeight = (float) newHeight / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return newbm;
    }

    /**
     * Asks the server for the poster layout. A network error falls back to loadShareBitmap, which
     * uses the layout cached from the last success. A ret other than 0 does neither, so no preview
     * is composed.
     */
    private void appSite() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_QRCODE_APP_SITE, AppSiteBean.class, params, true, null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError volleyError) {
                loadShareBitmap();
            }

            @Override
            public void onSuccess(Object o) {
                if (o != null && o instanceof AppSiteBean) {
                    final AppSiteBean bean = (AppSiteBean) o;
                    if (bean.getRet() == 0) {
                        qrcodeEntity = bean.getData().getQrcode();
                        Glide.with(ShareCodeActivity.this).load(qrcodeEntity.getQrcode_image())
                                .asBitmap().
                                listener(new RequestListener<String, Bitmap>() {
                                    @Override
                                    public boolean onException(Exception e, String s, Target<Bitmap> target, boolean b) {
                                        loadShareBitmap();
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap>
                                            target, boolean b, boolean b2) {
                                        // Caches the layout and image URL first, so a later visit
                                        // whose request or download fails can rebuild the same
                                        // poster through loadShareBitmap.
                                        SPHelper.setQrCodeInfo(bean.getData().getQrcode().getQrcode_width()
                                                , bean.getData().getQrcode().getQrcode_height()
                                                , bean.getData().getQrcode().getQrcode_top()
                                                , bean.getData().getQrcode().getQrcode_left()
                                                , bean.getData().getQrcode().getAvatar_width()
                                                , bean.getData().getQrcode().getQrcode_image()
                                                , bean.getData().getQrcode().getShare_content());
                                        bgBitmap = bitmap;
                                        // These fields must be set before getShareBitmap, which
                                        // reads them as the drawing geometry.
                                        qrCodeWidth = qrcodeEntity.getQrcode_width();
                                        qrCodeHeight = qrcodeEntity.getQrcode_height();
                                        qrCodeLeft = qrcodeEntity.getQrcode_left();
                                        qrCodeTop = qrcodeEntity.getQrcode_top();
                                        avatarWidth = qrcodeEntity.getAvatar_width();
                                        // 合成图片
                                        Bitmap bgBitmap = getShareBitmap();
                                        if (bgBitmap != null) {
                                            // Keeps the background's aspect ratio at the preview's
                                            // current width, e.g. a 750x1334 poster in a
                                            // 600-pixel-wide view gives 1334*600/750 = 1067. It
                                            // relies on the view having been laid out; a width of
                                            // 0 gives height 0.
                                            int imgHeight = (int) (bgBitmap.getHeight() * new_sharecode_img.getWidth() / (float) bgBitmap.getWidth());
                                            new_sharecode_img.getLayoutParams().height = imgHeight;
                                            new_sharecode_img.setImageBitmap(bgBitmap);
                                            new_sharecode_img.requestLayout();
                                        }
                                        // Returning false lets Glide go on and place the bitmap
                                        // into codeImage as usual.
                                        return false;
                                    }
                                })
                                .into(codeImage);
                    }
                }
            }
        });
    }

    @Override
    public void onError(VolleyError volleyError) {
    }

    /**
     * Handles only the share-reward reply from refreshCoin; other response types and non-zero ret
     * are ignored. On ret 0 it shows a dialog with the server's message.
     */
    @Override
    public void onSuccess(Object o) {
        if (o != null && o instanceof ShareCoinBean) {
            ShareCoinBean bean = (ShareCoinBean) o;
            if (bean.getRet() == 0) {
                MyDialogTextView dialog = new MyDialogTextView(this, R.drawable.img_share_success,
                        getResources().getString(R.string.share_earning_success), bean.getData().getMsg());
                dialog.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the request, so later resumes without a new share do not ask
        // for another reward.
        if (isWeixinShare) {  //判断分享
            isWeixinShare = false;
            refreshCoin();
        }
    }

    /**
     * Fallback path that uses the image URL and layout saved by appSite. If that load fails, only
     * the bundled background is assigned and no poster is composed here.
     */
    private void loadShareBitmap() {
        Glide.with(ShareCodeActivity.this).load(SPHelper.getQrCodeImage()).asBitmap().
                listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<Bitmap> target, boolean b) {
                        bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_two_dimensional_code_bg);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap> target, boolean b, boolean b2) {
                        bgBitmap = bitmap;
                        // Cached geometry replaces the field defaults, matching the background
                        // that was cached with it.
                        qrCodeWidth = SPHelper.getQrCodeWidth();
                        qrCodeHeight = SPHelper.getQrCodeHeight();
                        qrCodeLeft = SPHelper.getQrCodeLeft();
                        qrCodeTop = SPHelper.getQrCodeTop();
                        avatarWidth = SPHelper.getAvatarWidth();
                        // 合成图片
                        Bitmap bgBitmap = getShareBitmap();
                        if (bgBitmap != null) {
                            int imgHeight = (int) (bgBitmap.getHeight() * new_sharecode_img.getWidth() / (float) bgBitmap.getWidth());
                            new_sharecode_img.getLayoutParams().height = imgHeight;
                            new_sharecode_img.setImageBitmap(bgBitmap);
                            new_sharecode_img.requestLayout();
                        }
                        return false;
                    }
                }).into(codeImage);
    }

    private void showUmengShare() {
        if (getIntent().getExtras() == null) { // 推广店铺
            IncidentRecordUtils.recordIncidentNew(this, "2", "40.1.1");
        } else { // 分享二维码
            IncidentRecordUtils.recordIncidentNew(this, "2", "31.1.1");
        }
        Bitmap bitMap = getShareBitmap();
        String bitmapPath = ImageSaveUtil.saveImageToSd(this, bitMap, shopName);
        ShareTwoDimensionalControlActivity.shareTwoDimensionalCode(this.page_url, this, bitmapPath, shopUrl);
    }

    private void initUmController() {
    }

    /**
     * Records the event, sends the poster to a chat, then closes the share dialog if one is open.
     */
    public void wXShare(View view) {
        IncidentRecordUtils.recordIncident(this, 16, 22, "{share:weixin}");
        shareTwoDimensional(WX_SHARE_IMG_UI);
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * @param shareType 分享类型
     */
    private void shareTwoDimensional(String shareType) {
        Bitmap pShareBitmap = createViewBitmap(code_share_view);
        if (pShareBitmap == null) {
            ToastUtils.makeText(this, "生成二维码出错，请重试", Toast.LENGTH_SHORT).show();
        } else if (!isPkgInstalled("com.tencent.mm")) {
            ToastUtils.makeText(this, "您还未安装微信").show();
        } else {
            isWeixinShare = true;
            Intent intent = new Intent();
            // An explicit component skips the system chooser and opens the chosen screen of that
            // app directly.
            ComponentName comp = new ComponentName("com.tencent.mm", shareType);
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            // "Kdescription" carries the caption text alongside the image.
            intent.putExtra("Kdescription", shareContext);

            // The snapshot is written to external storage as "mycode.png" and passed as a file Uri
            // in a one-element EXTRA_STREAM list, which ACTION_SEND_MULTIPLE expects.
            String path = ImageSaveUtil.saveImageToSd(this, pShareBitmap, "mycode.png");
            File file = new File(path);
            if (file == null) {
                ToastUtils.makeText(this, "请确认是否插入SD卡").show();
                return;
            }

            Uri uri = Uri.fromFile(file);
            ArrayList<Uri> imageUris = new ArrayList<Uri>();
            imageUris.add(uri);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            startActivity(intent);
        }
    }

    /**
     * 根据包名判断是否安装了某应用
     */
    private boolean isPkgInstalled(String pkgName) {
        PackageInfo packageInfo = null;
        boolean flag = false;
        try {
            packageInfo = getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo != null) {
            flag = true;
        }
        return flag;
    }

    /**
     * Same flow as wXShare, but posts to the timeline screen.
     */
    public void circleShare(View view) { // 朋友圈
        IncidentRecordUtils.recordIncident(this, 16, 22, "{share:pengyouquan}");
        shareTwoDimensional(WX_SHARE_TO_TIME_LINE_UI);
        if (dialog != null)
            dialog.dismiss();
    }

    public void qZoneShare(View view) {
        IncidentRecordUtils.recordIncident(this, 16, 22, "{share:qq_zone}");
        performShareQZone(SHARE_MEDIA.QZONE);
        if (dialog != null)
            dialog.dismiss();

    }

    public void sinaShare(View view) {
        IncidentRecordUtils.recordIncident(this, 16, 22, "{share:sina_weibo}");
        performShareSina(SHARE_MEDIA.SINA);
        if (dialog != null)
            dialog.dismiss();
    }

    public void qQShare(View view) {
        IncidentRecordUtils.recordIncident(this, 16, 22, "{share:qq}");
        performShareQQ(SHARE_MEDIA.QQ);
        if (dialog != null)
            dialog.dismiss();
    }

    public void tencShare(View view) {
        IncidentRecordUtils.recordIncident(this, 16, 22, "{share:tenc_weibo}");
        performShareTencentWb(SHARE_MEDIA.TENCENT);
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * QZone share with title, caption, link and a fresh snapshot of the share view; this activity
     * is passed as the UMShareListener, so success reaches onResult and the reward request.
     */
    private void performShareQZone(SHARE_MEDIA platform) {
        ShareUtil.shareQzone(new ShareAction(this), ShareCodeActivity.this, shopName, shareContext, shopUrl
                , createViewBitmap(code_share_view), this);
    }

    private void performShareSina(SHARE_MEDIA platform) {
    }

    /**
     * @describe QQ分享
     */
    private void performShareQQ(SHARE_MEDIA platform) {
        // Image-only QQ share of the current share view. Completion is reported through this
        // activity's UMShareListener methods.
        ShareUtil.shareQQ(new ShareAction(this), ShareCodeActivity.this, createViewBitmap(code_share_view), this);
    }

    private void performShareTencentWb(SHARE_MEDIA platform) {
    }

    /**
     * @describe 分享成功增加积分
     */
    private void refreshCoin() {
        GsonRequestHelper helper = new GsonRequestHelper(this);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", SPHelper.getAccess_token());
        params.put("share_type", "qrcode");
        helper.sendPOSTRequest(ApiDefine.KRAPI_SHARE_COIN, ShareCoinBean.class, params, true, null);
        helper.setOnResponseListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2000 is the profile screen's request code, so the header is reloaded. Every other result
        // goes to the share SDK, which needs it to finish its own share flows.
        if (requestCode == 2000) {
            getUserBaseInfo();
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns null, after a toast, only when no QR code could be generated. Otherwise it fills a
     * missing background or logo with the bundled drawables, so an incomplete download still
     * yields a poster. The finger graphic is decoded again on each call.
     */
    private Bitmap getShareBitmap() {
        Bitmap bitmap = null;
        if (codeBitmap == null) {
            Toast.makeText(this, "生成二维码失败，请联系客服", Toast.LENGTH_SHORT).show();
        } else {
            if (bgBitmap == null) {
                bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_two_dimensional_code_bg);
            }
            if (logoBitmap == null) {
                logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            }
            Bitmap bitmapfinger = BitmapFactory.decodeResource(getResources(), R.drawable.code_finger);

            bitmap = newBitmap(bgBitmap, codeBitmap, logoBitmap, qrCodeWidth, qrCodeHeight, qrCodeLeft, qrCodeTop,
                    avatarWidth ,bitmapfinger);
        }
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isWeixinShare = false;
        // Frees Glide's memory cache along with the screen, since the large background bitmaps are
        // held there.
        Glide.get(this).clearMemory();
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    //绘制图片（截屏）
    public Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Saves what the user currently sees in the share view, not a freshly composed poster, and
     * reports the boolean result of the gallery save in a toast.
     */
    private void savePicture() {
        boolean savePic = ImageSaveUtil.saveImageToGallery(this, createViewBitmap(code_share_view), shopName);
        if (savePic) {
            ToastUtils.makeText(this, "保存成功").show();
        } else {
            ToastUtils.makeText(this, "保存失败").show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share_wx: // 微信
                // Each button first records its own event code, then runs the matching share or
                // save; for saving, the order is reversed and the event is recorded after the
                // save.
                IncidentRecordUtils.recordIncidentNew(this, "2", "31.1.3");
                shareTwoDimensional(WX_SHARE_IMG_UI);
                break;
            case R.id.btn_save: // 保存相册
                savePicture();
                IncidentRecordUtils.recordIncidentNew(this, "2", "31.1.2");
                break;
            case R.id.share_pyq: // 朋友圈
                IncidentRecordUtils.recordIncidentNew(this, "2", "31.1.4");
                shareTwoDimensional(WX_SHARE_TO_TIME_LINE_UI);
                break;
            case R.id.share_qq: // qq
                IncidentRecordUtils.recordIncidentNew(this, "2", "31.1.5");
                performShareQQ(SHARE_MEDIA.QQ);
                break;
            case R.id.share_qQzone: // qq空间／Zone
                IncidentRecordUtils.recordIncidentNew(this, "2", "31.1.6");
                performShareQZone(SHARE_MEDIA.QZONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        refreshCoin();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }
}
