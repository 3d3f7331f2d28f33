/*
 * Shows a QR code for a shop link and lets the user save it or share it as an image. onCreate
 * reads the "shopUrl" and "logoUrl" extras, then init sizes the views, draws the QR code into two
 * image views and loads the logo. The save button and both WeChat paths render
 * layout_two_dimensional_code into a bitmap with createViewBitmap. A WeChat share sets
 * isWeixinShare, so the next onResume posts a share-coin request; the share SDK's onResult
 * callback posts the same request. A reply with ret 0 shows a reward dialog.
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
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talnelin.mall.bean.ShareCoinBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.AdapterUtils;
import com.talnelin.mall.utils.ImageSaveUtil;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ShareUtil;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.TwoDimensionalCodeUtils;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.widget.CircleImageView;
import com.talnelin.mall.widget.MyDialogTextView;
import com.talnelin.mall.widget.XImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description 二维码页面， 分享记录类型： 31
 */
public class ShareTwoDimensionalCodeActivity extends BaseAppCompatActivity implements
        GsonRequestHelper.OnResponseListener, UMShareListener {
    private ImageView img_business0;// 二维码图片
    private String logoUrl;// 标志图片链接
    private RelativeLayout layout_two_dimensional_code;// 微信分享截图布局
    /**
     * The fallback size is the 600 design unit scaled by the width rate. It is used only when
     * create2DCode throws.
     */
    private int QR_WIDTH = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(),600);
    private int QR_HEIGHT =(int) AdapterUtils.getImageHeight(SPHelper.getScaleRate_W(),600);
    private Bitmap codeBitmap;
    private Dialog dialog;
    private String shopName;// 店铺名称
    private String shopUrl="";// 店铺链接
    private String shareContext;// 分享的内容
    /**
     * This is the WeChat activity class that shareTwoDimensional targets through ComponentName to
     * share to a single chat.
     */
    private static final String WX_SHARE_IMG_UI = "com.tencent.mm.ui.tools.ShareImgUI";//微信分享到好友

    /**
     * This is the WeChat activity class targeted for sharing to the timeline.
     */
    private static final String WX_SHARE_TO_TIME_LINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";//微信分享到朋友圈

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_two_dimensional_code);
        // Without extras, shopUrl stays "" and logoUrl stays null, so init draws neither the QR
        // code nor the logo.
        if(getIntent().getExtras()!=null){
            shopUrl = getIntent().getExtras().getString("shopUrl");
            logoUrl= getIntent().getExtras().getString("logoUrl");
        }
        init();
        // "31" matches the share record type in the class comment; it is logged once per creation.
        IncidentRecordUtils.recordIncidentNew(this,"1","31");
    }

    /**
     * 设置店铺链接并生成二维码
     * @param shopUrl
     */
    private void setShopUrl(String shopUrl){
        // Only img_business0 gets the new code here, while init also fills img_business.
        this.shopUrl = shopUrl;
        try {
            // create2DCode is tried first. On a WriterException, createQRImage builds the code at
            // QR_WIDTH by QR_HEIGHT instead.
            codeBitmap = TwoDimensionalCodeUtils.create2DCode(shopUrl);
        } catch (WriterException e) {
            e.printStackTrace();
            codeBitmap = TwoDimensionalCodeUtils.createQRImage(shopUrl, QR_WIDTH, QR_HEIGHT);
        }
        img_business0.setImageBitmap(codeBitmap);
    }

    private void init() {
        setTitle("二维码");
        shareContext = getResources().getString(R.string.share_content);
        shopName = getResources().getString(R.string.share_title);
        // This layout is the view that gets rendered to a bitmap for both saving and WeChat
        // sharing.
        layout_two_dimensional_code = (RelativeLayout) findViewById(R.id.layout_two_dimensional_code);

        img_business0 = (XImageView) findViewById(R.id.img_business0);
        UIResize.setRelativeResizeUINew3(img_business0, 250, 250);
        CircleImageView img_shop_logo0 = (CircleImageView) findViewById(R.id.img_shop_logo0);
        UIResize.setRelativeResizeUINew3(img_shop_logo0, 50, 50);
        RelativeLayout img_two_dimensional = (RelativeLayout) findViewById(R.id.img_two_dimensional);
        UIResize.setRelativeResizeUINew4(img_two_dimensional,240,240, 340,0,0,0);
        ImageView img_two_dimensional_code = (ImageView) findViewById(R.id.img_two_dimensional_code);
        UIResize.setRelativeResizeUINew3(img_two_dimensional_code,640,1136);
        LinearLayout rl_bg = (LinearLayout) findViewById(R.id.rl_bg);
        UIResize.setLinearResizeUINew3(rl_bg,440,500);

        RelativeLayout rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        // The width is set straight on the layout params: 330 design units scaled by the width
        // rate.
        rl_bottom.getLayoutParams().width = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(),330);
        Button btn_share = (Button) findViewById(R.id.btn_share);
        UIResize.setRelativeResizeUINew3(btn_share,136,60);
        Button btn_save = (Button) findViewById(R.id.btn_save);
        UIResize.setRelativeResizeUINew3(btn_save,176,60);
        // 分享
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showUmengShare();
            }
        });
        // 保存到本地
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 生成图片并写入本地
                Bitmap bitMap = createViewBitmap(layout_two_dimensional_code);
                boolean savePic = ImageSaveUtil.saveImageToGallery(ShareTwoDimensionalCodeActivity.this, bitMap,
                        shopName);
                // The toast depends on whether the save succeeded. The incident below is recorded
                // either way.
                if (savePic) {
                    ToastUtils.makeText(ShareTwoDimensionalCodeActivity.this, "保存成功").show();
                } else {
                    ToastUtils.makeText(ShareTwoDimensionalCodeActivity.this, "保存失败").show();
                }
                // 增加记录
                IncidentRecordUtils.recordIncidentNew(ShareTwoDimensionalCodeActivity.this,"2","31.1.2");
            }
        });
        ImageView img_business = (XImageView) findViewById(R.id.img_business);
        UIResize.setRelativeResizeUINew3(img_business,330,330);
        // 画二维码
        if (!TextUtils.isEmpty(shopUrl)) {
            try {
                codeBitmap = TwoDimensionalCodeUtils.create2DCode(shopUrl);
            } catch (WriterException e) {
                e.printStackTrace();
                codeBitmap = TwoDimensionalCodeUtils.createQRImage(shopUrl, QR_WIDTH, QR_HEIGHT);
            }
            img_business.setImageBitmap(codeBitmap);
            img_business0.setImageBitmap(codeBitmap);
        }

        XImageView img_shop_logo = (XImageView) findViewById(R.id.img_shop_logo);
        UIResize.setRelativeResizeUINew3(img_shop_logo,70,70);
        // 店铺标志
        if (!TextUtils.isEmpty(logoUrl)) {
            // The same logo URL is loaded into both logo views.
            ImageLoader.getInstance().displayImage(logoUrl, img_shop_logo0);
            ImageLoader.getInstance().displayImage(logoUrl, img_shop_logo);
        }
    }

    private void showUmengShare(){
        // The event is recorded under "2" and "31.1.1", the share counterpart of the save button's
        // "31.1.2".
        IncidentRecordUtils.recordIncidentNew(this,"2","31.1.1");
    }

    /**
     * 生成View的图片
     *
     * @param view
     * @return
     */
    public Bitmap createViewBitmap(View view) {
        // A null view yields null, and shareTwoDimensional turns that into a retry toast.
        if (view == null)
            return null;
        // Bitmap.createBitmap throws when the width or height is 0, so the view must already be
        // laid out.
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        // Shifting by the negative scroll offset draws the visible content at the bitmap origin.
        // For example, with scrollY 100 the content moves up 100 px, so the row that was at the
        // top of the screen lands at y 0.
        c.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(c);
        return screenshot;
    }

    private void initUmController() {
    }

    /****
     * 微信分享到好友
     * @param view
     */
    public void wXShare(View view) {
        // Each share entry point records event 16/22 with a tag naming the target before it builds
        // the image.
        IncidentRecordUtils.recordIncident(this, 16,22, "{share:weixin}");
        Bitmap bitMap = createViewBitmap(layout_two_dimensional_code);
        shareTwoDimensional(bitMap, WX_SHARE_IMG_UI);
    }

    /***
     * 通过微信分享二维码图片
     * @param bitmap
     * @param shareType
     */
    private void shareTwoDimensional(Bitmap bitmap, String shareType){
        // The checks run in order: bitmap, then whether WeChat is installed, and only then is the
        // resume flag set and the file written.
        if (bitmap == null) {
            ToastUtils.makeText(this, "生成二维码出错，请重试",0).show();
            return;
        }
        if (!isPkgInstalled("com.tencent.mm")) {
            //未安装微信
            ToastUtils.makeText(ShareTwoDimensionalCodeActivity.this, "您还未安装微信").show();
            return;
        }

        // This is set before WeChat is launched, so returning to this activity triggers
        // refreshCoin once in onResume.
        isWeixinShare = true;
        Intent intent = new Intent();

        ComponentName comp = new ComponentName("com.tencent.mm", shareType);
        intent.setComponent(comp);

        // ACTION_SEND_MULTIPLE is sent with a one-element Uri list in EXTRA_STREAM. The
        // "Kdescription" extra carries the share_content text.
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putExtra("Kdescription", shareContext);
        String path = ImageSaveUtil.saveImageToSd(this, bitmap, "mycode.png");//存入本地文件夹中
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

    /***
     * 判断是否安装相应的app
     * @param pkgName
     * @return
     */
    private boolean isPkgInstalled(String pkgName){
        // The method returns true only when getPackageInfo finds the package;
        // NameNotFoundException maps to false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo != null ? true : false;
    }

    //分享到朋友圈
    public void circleShare(View view){
        IncidentRecordUtils.recordIncident(this, 16,22, "{share:pengyouquan}");
        Bitmap bitMap = createViewBitmap(layout_two_dimensional_code);
        shareTwoDimensional(bitMap, WX_SHARE_TO_TIME_LINE_UI);
    }

    public void qZoneShare(View view){
        IncidentRecordUtils.recordIncident(this, 16,22, "{share:qq_zone}");
        performShareQZone(SHARE_MEDIA.QZONE);
    }

    public void sinaShare(View view){
        IncidentRecordUtils.recordIncident(this, 16,22, "{share:sina_weibo}");
        performShareSina(SHARE_MEDIA.SINA);
    }

    public void qQShare(View view){
        IncidentRecordUtils.recordIncident(this, 16,22, "{share:qq}");
        performShareQQ(SHARE_MEDIA.QQ);
    }
    public void tencShare(View view){
        IncidentRecordUtils.recordIncident(this, 16,22, "{share:tenc_weibo}");
        performShareTencentWb(SHARE_MEDIA.TENCENT);

    }

    private void performShareQZone(SHARE_MEDIA platform) {
    }

    private void performShareSina(SHARE_MEDIA platform) {
    }

    private void performShareQQ(SHARE_MEDIA platform) {
        // QQ shares a bitmap decoded from the "bitmapPath" extra, not the rendered layout. This
        // activity is passed as the listener, so a QQ success reaches onResult.
        String path = getIntent().getStringExtra("bitmapPath");
        Bitmap bitMap =BitmapFactory.decodeFile(path);
        ShareUtil.shareQQ(new ShareAction(this),this,bitMap,this);


    }

    private void performShareTencentWb(SHARE_MEDIA platform) {
    }


    private void refreshCoin() {
        // This posts access_token and share_type "qrcode" to the share-coin API and expects a
        // ShareCoinBean. The reply comes back through onSuccess or onError on this activity.
        GsonRequestHelper jsonUrl = new GsonRequestHelper(this);
        Map<String, String> param = new HashMap<String, String>();
        param.put("access_token", SPHelper.getAccess_token());
        param.put("share_type", "qrcode");// 分享类型
        jsonUrl.sendPOSTRequest(ApiDefine.KRAPI_SHARE_COIN, ShareCoinBean.class, param, true, null);
        jsonUrl.setOnResponseListener(this);
    }

    @Override
    public void onError(VolleyError volleyError) {
    }

    @Override
    public void onSuccess(Object response) {
        // instanceof already rules out null, so the reply only needs to be a ShareCoinBean.
        if (response != null && response instanceof ShareCoinBean) {
            ShareCoinBean bean = (ShareCoinBean) response;
            // Only ret 0 shows the reward dialog, using the message from the response data. Any
            // other ret is ignored.
            if (bean.getRet() == 0) {
                MyDialogTextView dialog = new MyDialogTextView(this, R.drawable.img_share_success,
                        getResources().getString(R.string.share_earning_success), bean.getData().getMsg());
                dialog.show();
            }
        }
    }
    /**
     * This is set by the WeChat share path and read in onResume, because the WeChat intent gives
     * no callback.
     */
    private boolean isWeixinShare = false;
    @Override
    protected void onResume() {
        super.onResume();
        if (isWeixinShare) {
            // The flag is cleared before the request, so one WeChat share triggers at most one
            // coin request.
            isWeixinShare = false;
            refreshCoin();
        }
    }
    @Override
    public void onResult(SHARE_MEDIA platform) {

        //分享成功的监听
        refreshCoin();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        //分享失败的监听
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        //分享取消的监听

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded to the share SDK so it can deliver onResult, onError or onCancel
        // to this listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
