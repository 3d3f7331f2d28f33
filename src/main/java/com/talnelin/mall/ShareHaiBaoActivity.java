/*
 * Builds a shareable poster screen for one of four kinds of content chosen by the "type" intent
 * extra: "goods", "activity", "groupbuy" or "oneyuan". Each kind has its own layout. onCreate
 * picks the layout, binds views through the init*Same helpers and starts a fetch on the presenter.
 * The presenter answers through the view callbacks (getHaiBaoDetilData, getGroupbuyHaibaoData,
 * getUserInfoData, getShareId). These fill the poster, build a QR code from a share URL that
 * carries a share_id, and rescale the card from its measured height. Each click snapshots the
 * visible card into currentBitmap, then saves it or shares it through an explicit intent or the
 * Umeng-based share helpers. Finished shares trigger a share-coin request.
 */
package com.talnelin.mall;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talnelin.mall.bean.GetShareIdBean;
import com.talnelin.mall.bean.GroupbuyHaibaoBean;
import com.talnelin.mall.bean.HaiBaoDetilBean;
import com.talnelin.mall.bean.OneyuanHaibaoGoodsData;
import com.talnelin.mall.bean.ShareCoinBean;
import com.talnelin.mall.bean.UserInfoBaseBean;
import com.talnelin.mall.bean.UserInfoBean;
import com.talnelin.mall.bean.WebInfoBean;
import com.talnelin.mall.listener.MessageResponeListener;
import com.talnelin.mall.model.HaiBaoModel;
import com.talnelin.mall.presenter.ShareHaiBaoActivityP;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.ImageSaveUtil;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ShareUtil;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.TwoDimensionalCodeUtils;
import com.talnelin.mall.utils.UmShareUtils;
import com.talnelin.mall.view.ShareHaiBaoActivityV;
import com.talnelin.mall.widget.CircleImageView;
import com.talnelin.mall.widget.MyDialogTextView;
import com.talnelin.mall.widget.SelectableRoundedImageView;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

public class ShareHaiBaoActivity extends BaseAppCompatActivity implements View.OnClickListener, UmShareUtils.OnShareListener, MessageResponeListener, UMShareListener, ShareHaiBaoActivityV {
    private LinearLayout layout_close;
    private TextView iv_title, tv_goods_price, tv_goods_price2, tv_goods_market_price, tv_goods_market_price2, iv_fangli_text, user_name, tipsInfoView, click_go;
    private ImageView iv_img, img_business, img_business2;
    private CircleImageView img_personal_icon;
    private TextView user_desc, tv_hint;
    private LinearLayout haibao_new_card, ll_share_img, set_head_pop;
    /**
     * type drives both the layout choice and the data path. id is the item id sent to the
     * presenter. share_id comes from the intent and may be null or empty, in which case a new one
     * is fetched before the QR code can be built.
     */
    private String type, id, share_id;
    /**
     * Static, so it outlives this activity instance; onDestroy resets it to null.
     */
    public static UmShareUtils shareUtils = null;
    /**
     * Static listener that onStartShare forwards to when it is non-null.
     */
    static UmShareUtils.OnShareListener shareListener = null;
    private UserInfoBaseBean userInfoBaseBean;
    /**
     * Last QR bitmap produced by one of the three QR builders. It stays null if the encoder
     * returned null.
     */
    private Bitmap twoDimensionalCode = null;
    /**
     * Filled in pixels by getScreenSize at the end of onCreate.
     */
    private double screenHeight, screenWidth;
    /**
     * scaleWidth is the measured card height divided by 920. Every pixel size of the poster is
     * multiplied by it. scaleSecondLinearLyout reuses the last value without measuring again.
     */
    private float scaleWidth, scaleHeight;
    private static float STANDARD_SCALE = 0.8152174f;//比例差
    /**
     * newWidth and newHeight are the target card size. The first-card and old-card scalers compute
     * them only while both are 0, so the first size computed sticks; the group-buy and one-yuan
     * scalers overwrite them on each call.
     */
    private int newWidth, newHeight, oldWidth, oldHeight;
    private HaiBaoDetilBean haiBaoDetilBean;
    private HaiBaoModel haiBaoModel;
    private WebInfoBean webInfoBean;
    private OneyuanHaibaoGoodsData oneyuanHaibaoGoodsData;
    private GroupbuyHaibaoBean groupbuyHaibaoBean;
    /**
     * onCreate sets these to " ". The QR builders overwrite them, and the QZone and Sina shares
     * read them.
     */
    private String shareUrl, shareContent, shareTitle;
    /**
     * Snapshot of whichever poster card was visible when the last click arrived; every share and
     * save uses it.
     */
    private Bitmap currentBitmap;
    private String shareWay;
    private RelativeLayout iv_reLayout;
    private TextView tuan_info;
    private ImageView tuan_img, tuan_info_img;
    private TextView change_txt;
    private SelectableRoundedImageView iv_img2;

    private TextView tv_title, tv_hint2;
    private LinearLayout ll_share_img2;
    private RelativeLayout top_view, top_img, center_old_view, center_view;

    private TextView fangli;

    private TextView bottom_view, bottom_txt;//最低下
    private View btn_save, share_weibo, btn_share_wx, share_pyq, share_qq, share_qQzone;
    /**
     * Guards the one-time image load into iv_img2 when the old card is first shown.
     */
    private boolean isTwoLoad = false;

    /**
     * Activity class names inside package com.tencent.mm. shareTwoDimensional uses them as the
     * explicit component, so the intent opens that screen directly and skips the chooser.
     */
    private static final String WX_SHARE_IMG_UI = "com.tencent.mm.ui.tools.ShareImgUI";//分享给朋友
    private static final String WX_SHARE_TO_TIME_LINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";//分享到朋友圈
    private String shopName;
    /**
     * These are bound only in the goods and activity layouts (initProActSame); in the other two
     * they stay null, which is why onClick checks them before use.
     */
    private LinearLayout haibao_old_card, bottom_zhuan;
    private TextView save_txt;
    private Animation shakeAnim;
    /**
     * Ensures the old card is scaled only the first time the toggle shows it.
     */
    private boolean isScale = false;
    private ImageView newIcon;
    /**
     * Set just before the explicit image-share intent is launched and cleared in onResume. One
     * return from that share therefore causes exactly one coin refresh.
     */
    private boolean isWeixinShare;

    /**
     * Used when the type is unknown or the id is empty. It closes the screen and shows the generic
     * poster error toast, the same as the presenter's onError path.
     */
    public void errorShow() {
        finish();
        Toast.makeText(ShareHaiBaoActivity.this, R.string.str_haibao_error_tips, Toast.LENGTH_SHORT).show();
    }

    /**
     * Binds the toggle text and old-card views. Only the goods and activity branches call it; in
     * the other layouts these fields stay null.
     */
    private void initProActSame() {
        change_txt = (TextView) findViewById(R.id.change_txt);
        iv_img2 = (SelectableRoundedImageView) findViewById(R.id.iv_img2);
        img_business2 = (ImageView) findViewById(R.id.img_business2);
        ll_share_img2 = (LinearLayout) findViewById(R.id.ll_share_img2);
        haibao_old_card = (LinearLayout) findViewById(R.id.haibao_old_card);
        bottom_zhuan = (LinearLayout) findViewById(R.id.bottom_zhuan);
        bottom_txt = (TextView) findViewById(R.id.bottom_txt);
        tv_title = (TextView) findViewById(R.id.tv_title);
        bottom_view = (TextView) findViewById(R.id.bottom_view);
        center_old_view = (RelativeLayout) findViewById(R.id.center_old_view);
    }

    /**
     * Called only for the goods and groupbuy layouts.
     */
    private void initProGroSame() {
        iv_fangli_text = (TextView) findViewById(R.id.iv_fangli_text);
    }

    /**
     * Called only for the groupbuy and oneyuan layouts; the scalers for those two types size
     * iv_reLayout.
     */
    private void initGroOneSame() {
        iv_reLayout = (RelativeLayout) findViewById(R.id.iv_reLayout);
    }


    /**
     * Called for goods, activity and groupbuy. setFirstScale and setGroupBuyScale resize newIcon,
     * so those paths depend on this binding.
     */
    private void initProActGroSame() {
        newIcon = (ImageView) findViewById(R.id.new_icon);
    }

    /**
     * btn_save exists in the goods, activity and oneyuan layouts. groupbuy saves through save_txt
     * instead.
     */
    private void initProActOneSame() {
        btn_save = findViewById(R.id.btn_save);
    }

    /**
     * Price views for goods, groupbuy and oneyuan. The activity layout leaves them null, and the
     * scalers check them for null.
     */
    private void initProGroOneSame() {
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        tv_goods_market_price = (TextView) findViewById(R.id.tv_goods_market_price);
    }


    /**
     * Binds views that every layout has. It must run after setContentView; onCreate calls it only
     * after a known type has chosen a layout.
     */
    private void initAllSame() {
        layout_close = (LinearLayout) findViewById(R.id.layout_close);
        iv_title = (TextView) findViewById(R.id.iv_title);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        img_business = (ImageView) findViewById(R.id.img_business);
        ll_share_img = (LinearLayout) findViewById(R.id.ll_share_img);
        img_personal_icon = (CircleImageView) findViewById(R.id.img_personal_icon);
        top_view = (RelativeLayout) findViewById(R.id.top_view);
        center_view = (RelativeLayout) findViewById(R.id.center_view);
        tipsInfoView = (TextView) findViewById(R.id.tipsInfoView);
        click_go = (TextView) findViewById(R.id.click_go);
        user_name = (TextView) findViewById(R.id.user_name);
        user_desc = (TextView) findViewById(R.id.user_desc);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        set_head_pop = (LinearLayout) findViewById(R.id.set_head_pop);
        haibao_new_card = (LinearLayout) findViewById(R.id.haibao_new_card);
        btn_share_wx = findViewById(R.id.btn_share_wx);
        share_pyq = findViewById(R.id.share_pyq);
        share_qq = findViewById(R.id.share_qq);
        share_qQzone = findViewById(R.id.share_qQzone);
    }

    private ShareHaiBaoActivityP shareHaiBaoActivityP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Placeholders until a QR builder fills them. share_id is replaced on the next lines by
        // the intent extra, which may be null.
        shareUrl = " ";
        shareContent = " ";
        shareTitle = " ";
        share_id = " ";

        id = getIntent().getStringExtra("id");//取到商品的id
        type = getIntent().getStringExtra("type");
        share_id = getIntent().getStringExtra("share_id");
        shareWay = getIntent().getStringExtra("shareWay");
        webInfoBean = (WebInfoBean) getIntent().getSerializableExtra("webInfoBean");
        oneyuanHaibaoGoodsData = (OneyuanHaibaoGoodsData) getIntent().getSerializableExtra("oneyuanHaibaoGoodsData");
        // The presenter must exist and be attached before the fetch helpers below run, because
        // each of them calls it and its replies come back into this view.
        shareHaiBaoActivityP = new ShareHaiBaoActivityP(this);
        shareHaiBaoActivityP.attachView(this);
        // Each branch loads one layout and binds only the views that layout contains. Views from
        // other layouts stay null, which the null checks further down rely on.
        if ("goods".equals(type)) {
            setContentView(R.layout.haibao_new2);
            initProActSame();//旧版海报控件
            tv_goods_price2 = (TextView) findViewById(R.id.tv_goods_price2);
            tv_goods_market_price2 = (TextView) findViewById(R.id.tv_goods_market_price2);
            fangli = (TextView) findViewById(R.id.fangli);
            initProGroSame();
            initProActGroSame();
            initProGroOneSame();
            initProActOneSame();
        } else if ("activity".equals(type)) {
            setContentView(R.layout.haibao_new3);
            initProActSame();
            initProActGroSame();
            initProActOneSame();
        } else if ("groupbuy".equals(type)) {
            setContentView(R.layout.haibao_new4);
            tuan_info = (TextView) findViewById(R.id.tuan_info);
            share_weibo = findViewById(R.id.share_weibo);
            save_txt = (TextView) findViewById(R.id.save_txt);
            tuan_img = (ImageView) findViewById(R.id.tuan_img);
            tuan_info_img = (ImageView) findViewById(R.id.tuan_info_img);
            top_img = (RelativeLayout) findViewById(R.id.top_img);
            initProGroSame();
            initGroOneSame();
            initProGroOneSame();
            initProActGroSame();
        } else if ("oneyuan".equals(type)) {
            setContentView(R.layout.haibao_new5);
            initGroOneSame();
            initProGroOneSame();
            initProActOneSame();
        } else {
            // An unknown or missing type closes the screen and returns before initAllSame, so no
            // view lookup or listener setup runs.
            errorShow();
            return;
        }
        initAllSame();

        // Closing also plays the bottom push animation, replacing the default exit transition.
        layout_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            }
        });

        // These null checks cover views present in only some layouts: change_txt (goods,
        // activity), save_txt (groupbuy), btn_save (goods, activity, oneyuan) and share_weibo
        // (groupbuy).
        if (change_txt != null) {
            change_txt.setOnClickListener(this);
        }
        if (iv_img2 != null) {//更改下方上边角为圆弧形
            // Rounds only the two top corners, 2dp each, of the old-card image.
            iv_img2.setCornerRadiiDP(DensityUtil.dip2px(this, 2), DensityUtil.dip2px(this, 2), 0, 0);
        }
        if (save_txt != null) {
            save_txt.setOnClickListener(this);
        }
        if (btn_save != null) {
            btn_save.setOnClickListener(this);
        }
        // The four share buttons come from initAllSame and exist in every layout, so they are
        // wired without null checks.
        btn_share_wx.setOnClickListener(this);
        share_pyq.setOnClickListener(this);
        share_qq.setOnClickListener(this);
        share_qQzone.setOnClickListener(this);
        if (share_weibo != null) {
            share_weibo.setOnClickListener(this);
        }
        // Starts the type-specific fetch. The UI is filled later in the matching presenter
        // callback, not here.
        if ("goods".equals(type) || "activity".equals(type)) {//海报详情
            getHaiBaoDetil();
            setBottom();
        } else if ("oneyuan".equals(type)) {//一元购海报详情
            getUserBaseInfo();
        } else if ("groupbuy".equals(type)) {//团购海报详情
            getGroupbuyHaibao();
        }
        getScreenSize();//屏幕宽高（px）
    }

    @Override
    public void onMessageRespone(String json, String url, Object tag) {
    }

    @Override
    public void onError(Call call, Exception e) {

    }

    /**
     * Requests poster details for the current id and type with the stored access token. With no
     * presenter or an empty id it closes the screen through errorShow. onActivityResult also calls
     * it to refresh after the profile is edited.
     */
    private void getHaiBaoDetil() {//获取海报具体信息
        if (shareHaiBaoActivityP != null&&!TextUtils.isEmpty(id)){
            shareHaiBaoActivityP.getHaiBaoDetilData(id, type,SPHelper.getAccess_token(),true);
        }else {
            errorShow();
        }
    }


    /**
     * Same pattern for group-buy posters. The reply arrives in getGroupbuyHaibaoData; a missing id
     * closes the screen.
     */
    private void getGroupbuyHaibao() {//获取团购海报具体信息
        if (shareHaiBaoActivityP != null&&!TextUtils.isEmpty(id)){
            shareHaiBaoActivityP.getGroupHaibaoData(id, SPHelper.getAccess_token(), true);
        }else {
            errorShow();
        }
    }


    /**
     * Asks the server for a new share id for the given item. The reply goes to
     * getShareId(GetShareIdBean), which builds the QR code for the current type. Without a
     * presenter it does nothing, and no QR code is drawn.
     */
    private void getShareId(String id, String name, String url, String type) {//在网络获取share_id
        if (shareHaiBaoActivityP != null){
            shareHaiBaoActivityP.getShareId(id, name, url, type,SPHelper.getAccess_token());
        }
    }

    /**
     * Requests the user's base profile; the reply flows through getUserInfoData into
     * setOneyuanHaibaoData.
     */
    private void getUserBaseInfo() {//获取用户基本信息
        if (shareHaiBaoActivityP != null){
            shareHaiBaoActivityP.getUserInfoBaseData(SPHelper.getAccess_token(),true);
        }
    }

    /**
     * Only ret == 0 fills the poster; any other value leaves the screen as it is. For goods, the
     * price fields are set before setSameData, because setSameData ends by scaling the card, which
     * also resizes those price fields.
     */
    @Override
    public void getHaiBaoDetilData(HaiBaoDetilBean haiBaoDetilBean) {
        if (haiBaoDetilBean.ret == 0) {
            this.haiBaoDetilBean = haiBaoDetilBean;
            if ("goods".equals(type)) {
                setProAndOneyuanSameData();//统一设置的东西
                setOnlyProductData();//只有商品
                setSameData();//统一不变的东西
            } else if ("activity".equals(type)) {
                setSameData();//统一不变的东西
            } else if ("oneyuan".equals(type)) {
                setProAndOneyuanSameData();//统一设置的东西
                setSameData();//统一不变的东西
                tv_goods_market_price.setText("原价：¥" + haiBaoDetilBean.data.market_price);
            }
        }
    }

    /**
     * Fills the group-buy poster without checking a ret code. It fills title, prices, product and
     * avatar images, then the QR code or a share-id request, the user line, the avatar prompt and
     * finally the card scaling.
     */
    @Override
    public void getGroupbuyHaibaoData(GroupbuyHaibaoBean groupbuyHaibaoBean) {
        this.groupbuyHaibaoBean = groupbuyHaibaoBean;
        iv_title.setText(groupbuyHaibaoBean.getData().getName());
        tv_goods_price.setText("¥" + groupbuyHaibaoBean.getData().getNow_price());
        tv_goods_market_price.setText("¥" + groupbuyHaibaoBean.getData().getGoods_price());
        // Setting STRIKE_THRU_TEXT_FLAG through setFlags replaces the paint's other flags rather
        // than adding to them.
        tv_goods_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        Glide.with(this).load(groupbuyHaibaoBean.getData().getImg()).into(iv_img);
        Glide.with(this).load(groupbuyHaibaoBean.getData().getShare().getAvatar()).into(img_personal_icon);
        //如果有share_id，生成二维码
        if (!TextUtils.isEmpty(share_id)) {
            setGroupbuyDimensionalCodeInfo(share_id);
        } else {//share_id是空
            // Without a share id the QR code cannot be built yet. The group-buy name and page URL
            // are sent to fetch one, and getShareId(GetShareIdBean) draws the code later.
            getShareId(id, groupbuyHaibaoBean.getData().getName(), groupbuyHaibaoBean.getData().getGroupbuy_url(), type);
        }
        // An empty nickname falls back to "ID:" plus the user id. In that case the description
        // uses the plain haibao_share string without a format argument.
        if (TextUtils.isEmpty(groupbuyHaibaoBean.getData().getShare().getNickname())) {//如果没有nick_name，user_id显示id编号
            user_name.setText("ID:" + groupbuyHaibaoBean.getData().getShare().getUser_id());
            user_desc.setText(getResources().getString(R.string.haibao_share));
        } else { //不为空则显示昵称
            user_name.setText(groupbuyHaibaoBean.getData().getShare().getNickname());
            user_desc.setText(getResources().getString(R.string.haibao_tuan_share, groupbuyHaibaoBean.getData().getShare().getNickname()));
        }//判断是否设置头像，未设置显示提示信息
        // Tapping the avatar hides the prompt and opens personal info with request code 2000, so
        // onActivityResult reloads the poster on return.
        img_personal_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_head_pop.clearAnimation();
                set_head_pop.setVisibility(View.GONE);
                skipToPersonalInfo();
            }
        });
        // When the share owner has no avatar, a shaking prompt appears. Tapping it does the same
        // as tapping the avatar.
        if (!groupbuyHaibaoBean.getData().getShare().is_avatar()) {
            shakeAnim = AnimationUtils.loadAnimation(this, R.anim.anim_shark);
            shakeAnim.setRepeatMode(Animation.REVERSE);
            set_head_pop.setVisibility(View.VISIBLE);
            set_head_pop.startAnimation(shakeAnim);//开始动画
            set_head_pop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    set_head_pop.clearAnimation();
                    set_head_pop.setVisibility(View.GONE);
                    skipToPersonalInfo();
                }
            });
        } else {
            set_head_pop.setVisibility(View.GONE);
        }
        tuan_info.setText(groupbuyHaibaoBean.getData().getTitle_show());
        // The factor comes from the card's current height. If the card has not been measured yet,
        // getHeight is 0, so every size set by the scaler becomes 0.
        scaleGroupBuyLinearLayout(ll_share_img);//进行比例缩放
    }

    @Override
    public void getShareCoins(ShareCoinBean shareCoinBean) {
        // On ret == 0 a dialog shows the server's message for the coins earned; any other ret
        // shows nothing.
        if (shareCoinBean.getRet() == 0) {
            final MyDialogTextView dialog = new MyDialogTextView(ShareHaiBaoActivity.this, R.drawable.img_share_success, getResources().getString(R.string.share_earning_success), shareCoinBean.getData().getMsg());
            dialog.show();
        }
    }

    @Override
    public void getUserInfoData(UserInfoBean userInfoBean) {
        // Stores the profile and fills the one-yuan poster. setOneyuanHaibaoData still needs the
        // webInfoBean and goods extras to draw anything.
        if (userInfoBean.getRet() == 0) {
            userInfoBaseBean = userInfoBean.getData();
            setOneyuanHaibaoData(userInfoBaseBean);
        }
    }

    @Override
    public void getShareId(GetShareIdBean getShareIdBean) {
        // Routes the new id to the QR builder for the current type. goods and activity share one
        // builder. The id is passed directly, and the share_id field keeps its earlier value.
        if (!"goods".equals(type) && !"activity".equals(type)) {
            if ("groupbuy".equals(type)) {
                setGroupbuyDimensionalCodeInfo(getShareIdBean.data.share_id);//生成二维码
            } else if ("oneyuan".equals(type)) {
                setOneyuanDimensionalCodeInfo(getShareIdBean.data.share_id);//生成二维码
            }
        } else {
            setDimensionalCodeInfo(getShareIdBean.data.share_id);//生成二维码
        }
    }

    @Override
    public void onError(String error, String url) {
        // Any presenter error closes the screen with the same toast that errorShow shows.
        finish();
        Toast.makeText(ShareHaiBaoActivity.this, R.string.str_haibao_error_tips, Toast.LENGTH_SHORT).show();
    }

    /**
     * Current price plus a struck-through market price for the new card. Both use the detail bean,
     * so haiBaoDetilBean must already be set.
     */
    private void setProAndOneyuanSameData() {//统一设置的东西
        tv_goods_price.setText("¥" + haiBaoDetilBean.data.price);
        tv_goods_market_price.setText("¥" + haiBaoDetilBean.data.market_price);
        tv_goods_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Fills the old-card copies of the prices, which exist only in the goods layout, and formats
     * the fencheng value into the R.string.fencheng template.
     */
    private void setOnlyProductData() {//只有商品
        tv_goods_price2.setText("¥" + haiBaoDetilBean.data.price);
        tv_goods_market_price2.setText("¥" + haiBaoDetilBean.data.market_price);
        tv_goods_market_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        fangli.setText(getResources().getString(R.string.fencheng, haiBaoDetilBean.data.fencheng));
    }

    /**
     * Shared filling for goods and activity: titles on both cards, the product and avatar images,
     * then either the QR code from a known share id or a share-id request. It then sets the user
     * line and avatar prompt and finally scales the new card.
     */
    private void setSameData() {//统一不变的东西
        change_txt.setText("使用旧款海报");
        tv_title.setText(haiBaoDetilBean.data.name);
        iv_title.setText(haiBaoDetilBean.data.name);
        Glide.with(this).load(haiBaoDetilBean.data.img).into(iv_img);
        Glide.with(this).load(haiBaoDetilBean.data.avatar).into(img_personal_icon);
        //如果有share_id，生成二维码
        if (!TextUtils.isEmpty(share_id)) {
            setDimensionalCodeInfo(share_id);
        } else {//share_id是空
            getShareId(id, haiBaoDetilBean.data.name, haiBaoDetilBean.data.url, type);
        }
        // haibao_share is formatted with the uid when the name is empty, otherwise with the name.
        if (TextUtils.isEmpty(haiBaoDetilBean.data.user_name)) {//如果没有nick_name，user_id显示id编号
            user_name.setText("ID:" + haiBaoDetilBean.data.uid);
            user_desc.setText(getResources().getString(R.string.haibao_share, haiBaoDetilBean.data.uid));
        } else { //不为空则显示昵称
            user_name.setText(haiBaoDetilBean.data.user_name);
            user_desc.setText(getResources().getString(R.string.haibao_share, haiBaoDetilBean.data.user_name));
        }            //判断是否设置头像，未设置显示提示信息
        img_personal_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_head_pop.clearAnimation();
                set_head_pop.setVisibility(View.GONE);
                skipToPersonalInfo();
            }
        });
        // is_avatar false means no avatar is set, so the shaking prompt is shown; otherwise it is
        // hidden.
        if (!haiBaoDetilBean.data.is_avatar) {
            shakeAnim = AnimationUtils.loadAnimation(this, R.anim.anim_shark);
            shakeAnim.setRepeatMode(Animation.REVERSE);
            set_head_pop.setVisibility(View.VISIBLE);
            set_head_pop.startAnimation(shakeAnim);//开始动画
            set_head_pop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    set_head_pop.clearAnimation();
                    set_head_pop.setVisibility(View.GONE);
                    skipToPersonalInfo();
                }
            });
        } else {
            set_head_pop.setVisibility(View.GONE);
        }
        // Runs last so it can resize everything filled above, including the price fields set by
        // the goods path.
        scaleFirstLinearLyout(ll_share_img);//进行比例缩放
    }

    /**
     * Draws nothing unless both webInfoBean and oneyuanHaibaoGoodsData came in the intent. Item
     * data comes from those extras and the user data from the server reply.
     */
    private void setOneyuanHaibaoData(UserInfoBaseBean userInfoBaseBean) {//设置一元购Haibao信息
        if (webInfoBean != null && oneyuanHaibaoGoodsData != null) {
            iv_title.setText(oneyuanHaibaoGoodsData.name);
            tv_goods_price.setText("¥" + oneyuanHaibaoGoodsData.price);
            tv_goods_market_price.setText("原价：¥" + oneyuanHaibaoGoodsData.market_price);
            tv_goods_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            Glide.with(this).load(oneyuanHaibaoGoodsData.image).into(iv_img);
            Glide.with(this).load(userInfoBaseBean.getAvatar()).into(img_personal_icon);
            if (TextUtils.isEmpty(userInfoBaseBean.getNickname())) {//如果没有nick_name，user_id显示id编号
                user_name.setText("ID:" + userInfoBaseBean.getUid());
                user_desc.setText(getResources().getString(R.string.haibao_share, userInfoBaseBean.getUid()));
            } else { //不为空则显示昵称
                user_name.setText(userInfoBaseBean.getNickname());
                user_desc.setText(getResources().getString(R.string.haibao_share, userInfoBaseBean.getNickname()));
            }//判断是否设置头像，未设置显示提示信息
            img_personal_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    set_head_pop.clearAnimation();
                    set_head_pop.setVisibility(View.GONE);
                    skipToPersonalInfo();
                }
            });
            // The prompt appears only when is_default_avatar is exactly "1"; any other string
            // hides it.
            if (userInfoBaseBean.getIs_default_avatar().equals("1")) {
                shakeAnim = AnimationUtils.loadAnimation(this, R.anim.anim_shark);
                shakeAnim.setRepeatMode(Animation.REVERSE);
                set_head_pop.setVisibility(View.VISIBLE);
                set_head_pop.startAnimation(shakeAnim);//开始动画
                set_head_pop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        set_head_pop.clearAnimation();
                        set_head_pop.setVisibility(View.GONE);
                        skipToPersonalInfo();
                    }
                });
            } else {
                set_head_pop.setVisibility(View.GONE);
            }
            // With an incoming share_id the QR code is built here. Otherwise it is built when a
            // new share id arrives.
            if (TextUtils.isEmpty(share_id)) {//都没传share_id做二维码
                getShareId(webInfoBean.getId(), webInfoBean.getTitle(), webInfoBean.getUrl(), webInfoBean.getType());
            } else {
                setOneyuanDimensionalCodeInfo(share_id);//生成二维码
            }
            // Scaling runs after the QR step. The QR bitmap is sized from img_business before
            // img_business is resized here.
            setOneyuanLinearLayout(ll_share_img);//一元购线性布局缩放
        }
    }

    /**
     * Adds source=qrcode and the share id to the detail URL. '?' starts the query when the URL has
     * none, otherwise '&' joins it. For example u becomes u?source=qrcode&share_id=42, and u?a=1
     * becomes u?a=1&source=qrcode&share_id=42.
     */
    private void setDimensionalCodeInfo(String share_id) {//生成二维码
        try {
            if (!haiBaoDetilBean.data.url.contains("?")) {
                shareUrl = haiBaoDetilBean.data.url + "?source=qrcode&share_id=" + share_id;
            } else {
                shareUrl = haiBaoDetilBean.data.url + "&source=qrcode&share_id=" + share_id;
            }
            shareContent = getResources().getString(R.string.haibao_share, haiBaoDetilBean.data.user_name);
            shareTitle = haiBaoDetilBean.data.name;
            // The QR code is encoded at img_business's current pixel size, and the same bitmap
            // feeds both the new card and the old card. Any exception, including a null URL, shows
            // a toast and closes the screen.
            twoDimensionalCode = TwoDimensionalCodeUtils.create2DCode(shareUrl, img_business.getWidth(), img_business.getHeight());
            if (twoDimensionalCode != null) {
                img_business.setImageBitmap(twoDimensionalCode);
                img_business2.setImageBitmap(twoDimensionalCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showText(this, "二维码生成失败，请重试。");
            finish();
        }
    }

    /**
     * Same query-joining rule applied to the group-buy share URL. Only the new-card QR view is
     * set, since this layout has no old card.
     */
    private void setGroupbuyDimensionalCodeInfo(String share_id) {//生成二维码
        try {
            if (groupbuyHaibaoBean.getData().getShare().getShare_url().contains("?")) {
                shareUrl = groupbuyHaibaoBean.getData().getShare().getShare_url() + "&source=qrcode&share_id=" + share_id;
            } else {
                shareUrl = groupbuyHaibaoBean.getData().getShare().getShare_url() + "?source=qrcode&share_id=" + share_id;
            }
            shareContent = groupbuyHaibaoBean.getData().getShare().getContent();
            shareTitle = groupbuyHaibaoBean.getData().getName();
            twoDimensionalCode = TwoDimensionalCodeUtils.create2DCode(shareUrl, img_business.getWidth(), img_business.getHeight());
            if (twoDimensionalCode != null) {
                img_business.setImageBitmap(twoDimensionalCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showText(this, "二维码生成失败，请重试。");
            finish();
        }
    }

    /**
     * Builds the one-yuan share URL from webInfoBean's URL by the same '?' or '&' rule. Title and
     * content also come from webInfoBean.
     */
    private void setOneyuanDimensionalCodeInfo(String share_id) {//生成二维码
        try {
            if (!webInfoBean.getUrl().contains("?")) {
                shareUrl = webInfoBean.getUrl() + "?source=qrcode&share_id=" + share_id;
            } else {
                shareUrl = webInfoBean.getUrl() + "&source=qrcode&share_id=" + share_id;
            }
            shareContent = webInfoBean.getContent();
            shareTitle = webInfoBean.getTitle();
            twoDimensionalCode = TwoDimensionalCodeUtils.create2DCode(shareUrl, img_business.getWidth(), img_business.getHeight());
            if (twoDimensionalCode != null) {
                img_business.setImageBitmap(twoDimensionalCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showText(this, "二维码生成失败，请重试。");
            finish();
        }
    }


    /**
     * Request code 2000 is the value onActivityResult checks to reload the poster after the
     * profile is edited.
     */
    private void skipToPersonalInfo() {//跳到个人信息设置
        final Intent intent_p = new Intent(this, PersonalInfoActivity.class);
        startActivityForResult(intent_p, 2000);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Renders the view at its current size into a new ARGB_8888 bitmap of 4 bytes per pixel. For
     * example a 831x1380 card takes 4,587,120 bytes. A view with zero width or height makes
     * Bitmap.createBitmap throw IllegalArgumentException.
     */
    public Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }


    private void performShareQQ(SHARE_MEDIA platform, Bitmap currentBitmap) {
        // Shares the card snapshot and passes this activity as listener, so a successful share
        // reaches onResult and refreshes coins.
        ShareUtil.shareQQ(new ShareAction(this), this, currentBitmap, this);
    }

    private void performShareQZone(SHARE_MEDIA platform, Bitmap currentBitmap) {
        // A usable URL is passed as is. A URL containing "null", for example from a null share id
        // joined into it, is replaced by " ". An empty URL matches neither branch, so nothing is
        // shared.
        if (!TextUtils.isEmpty(shareUrl) && !shareUrl.contains("null")) {
            ShareUtil.shareQzone(new ShareAction(this), this,
                    shareTitle,
                    shareContent,
                    shareUrl,
                    currentBitmap,
                    this);
        } else if (shareUrl.contains("null")) {
            ShareUtil.shareQzone(new ShareAction(this), this,
                    shareTitle,
                    shareContent,
                    " ",
                    currentBitmap,
                    this);
        }
    }

    private void performShareSina(Bitmap currentBitmap) {
        // Sina gets title, content and image but no link.
        ShareUtil.shareSina(new ShareAction(this), this, shareTitle, shareContent, currentBitmap, this);
    }

    public void circleShare(Bitmap currentBitmap) {
        // Logs the event, then opens the timeline share screen directly with the snapshot.
        IncidentRecordUtils.recordIncident(this, 16, 22, "{share:pengyouquan}");
        shareTwoDimensional(currentBitmap, WX_SHARE_TO_TIME_LINE_UI);
    }

    public void copy(Bitmap currentBitmap, String name) {
        // Saves the snapshot to the gallery under the item name and reports success or failure in
        // a toast. The event is logged either way.
        boolean savePic = ImageSaveUtil.saveImageToGallery(ShareHaiBaoActivity.this, currentBitmap, name);
        if (savePic) {
            ToastUtils.makeText(this, "已成功保存到本地相册").show();
        } else {
            ToastUtils.makeText(this, "请重新保存").show();
        }
        IncidentRecordUtils.recordIncidentNew(this, "2", "31.1.2");
    }

    @Override
    public void onClick(View v) {
        // Every click first snapshots the visible card, the toggle included. If neither card is
        // visible or bound, currentBitmap keeps its previous value, which may be null.
        if (haibao_new_card != null && haibao_new_card.getVisibility() == View.VISIBLE) {//布局
            currentBitmap = createViewBitmap(ll_share_img);

        } else if (haibao_old_card != null && haibao_old_card.getVisibility() == View.VISIBLE) {
            currentBitmap = createViewBitmap(ll_share_img2);
        }
        switch (v.getId()) {
            case R.id.btn_share_wx:
                //微信好友
                IncidentRecordUtils.recordIncidentNew(this, "2", "183.2.2");
                wXShare(currentBitmap);
                break;
            case R.id.share_pyq:
                //朋友圈
                IncidentRecordUtils.recordIncidentNew(this, "2", "183.2.3");
                circleShare(currentBitmap);
                break;
            case R.id.btn_save://保存下载
                IncidentRecordUtils.recordIncidentNew(this, "2", "183.2.1");
                save();
                break;
            case R.id.change_txt://切换新旧款海报
                // Swaps the two cards and the toggle label. The old card is scaled only on its
                // first showing, using the scaleWidth from the last scale of the new card.
                if (haibao_new_card.getVisibility() == View.VISIBLE) {
                    haibao_new_card.setVisibility(View.GONE);
                    haibao_old_card.setVisibility(View.VISIBLE);
                    if (!isScale) {
                        scaleSecondLinearLyout(ll_share_img2);//进行比例缩放
                        isScale = true;
                    }
                    change_txt.setText("使用新款海报");
                } else if (haibao_old_card.getVisibility() == View.VISIBLE) {
                    haibao_new_card.setVisibility(View.VISIBLE);
                    haibao_old_card.setVisibility(View.GONE);
                    change_txt.setText("使用旧款海报");
                }
                // The old card's image loads only once, and only when detail data has arrived.
                if (haiBaoDetilBean != null && !isTwoLoad) {
                    Glide.with(this).load(haiBaoDetilBean.data.img).into(iv_img2);
                    isTwoLoad = true;
                }
                break;
            case R.id.share_qq:
                //QQ好友
                IncidentRecordUtils.recordIncidentNew(this, "2", "183.2.4");
                performShareQQ(SHARE_MEDIA.QQ, currentBitmap);
                break;
            case R.id.share_qQzone:
                //QQ空间
                IncidentRecordUtils.recordIncidentNew(this, "2", "183.2.5");
                performShareQZone(SHARE_MEDIA.QZONE, currentBitmap);
                break;
            case R.id.save_txt:
                save();
                break;
            case R.id.share_weibo:
                performShareSina(currentBitmap);
                break;
        }
    }

    private void save() {
        // The saved file name comes from the first source present: detail bean, then group-buy
        // bean, then webInfoBean.name. If none is present, nothing is saved.
        if (haiBaoDetilBean != null && haiBaoDetilBean.data != null) {
            copy(currentBitmap, haiBaoDetilBean.data.name);
        } else if (groupbuyHaibaoBean != null && groupbuyHaibaoBean.getData() != null) {
            copy(currentBitmap, groupbuyHaibaoBean.getData().getName());
        } else if (webInfoBean != null) {
            copy(currentBitmap, webInfoBean.name);
        }
    }

    public void wXShare(Bitmap currentBitmap) {
        // Logs the event and opens the friend share screen directly.
        IncidentRecordUtils.recordIncident(this, 16, 22, "{share:weixin}");
        //需要先判断是否安装微信
        shareTwoDimensional(currentBitmap, WX_SHARE_IMG_UI);
    }


    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param packageName：应用包名
     * @return 是否已安装
     */
    private boolean isPkgInstalled(String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed. The
        // catch leaves pi null, and the method returns false.
        PackageInfo pi = null;
        try {
            pi = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag before the refresh means only the first resume after an explicit share
        // requests coins.
        if (isWeixinShare) {
            isWeixinShare = false;
            refreshCoin();
        }
    }

    /**
     * Asks for the share reward for this type; a ret of 0 in the reply opens the dialog in
     * getShareCoins.
     */
    private void refreshCoin() {
        if (shareHaiBaoActivityP != null){
            shareHaiBaoActivityP.getShareCoins(type, SPHelper.getAccess_token(), true);
        }
    }

    /**
     * 分享到微信好友  微信朋友圈
     *
     * @param bitmap：生成后的二维码
     * @param shareType：分享的类型（朋友圈，微信好友）
     */
    private void shareTwoDimensional(Bitmap bitmap, String shareType) {
        //需要先判断是否安装微信
        if (bitmap == null) {
            // A null snapshot stops here before any package check or file write.
            ToastUtils.makeText(this, "生成二维码出错，请重试", Toast.LENGTH_SHORT).show();
        } else if (!isPkgInstalled("com.tencent.mm")) {
            ToastUtils.makeText(this, "您还未安装微信").show();
        } else {
            // The flag is set before the file is written, so a failed save still causes one coin
            // refresh on the next resume.
            isWeixinShare = true;
            Intent intent = new Intent();
            // The explicit component sends the intent straight to the chosen screen in
            // com.tencent.mm, with no chooser.
            ComponentName comp = new ComponentName("com.tencent.mm", shareType);
            intent.setComponent(comp);
            // SEND_MULTIPLE carries the image as a one-element list under EXTRA_STREAM.
            intent.setAction("android.intent.action.SEND_MULTIPLE");
            intent.setType("image/*");

            // The snapshot is written under the file name mycode.png. A null path means the save
            // failed, so the intent is not started.
            String path = ImageSaveUtil.saveImageToSd(this, bitmap, "mycode.png");
            if (path == null) {
                ToastUtils.makeText(this, "请确认是否插入SD卡").show();
            } else {
                File file = new File(path);
                if (file == null) {
                    ToastUtils.makeText(this, "请确认是否插入SD卡").show();
                } else {
                    // Uri.fromFile yields a file-scheme URI pointing at the saved image.
                    Uri uri = Uri.fromFile(file);
                    ArrayList<Uri> imageUris = new ArrayList<>();
                    imageUris.add(uri);
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onStartShare() {
        // Forwards only when the static listener has been set.
        if (shareListener != null) {
            shareListener.onStartShare();
        }
    }


    @Override
    public void onResult(SHARE_MEDIA platform) {
        // A completed SDK share (QQ, QZone or Sina) requests the share coins right away; the
        // explicit-intent shares wait for onResume instead.
        refreshCoin();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static helper is cleared, and the view is detached from the presenter.
        shareUtils = null;
        if (shareHaiBaoActivityP != null){
            shareHaiBaoActivityP.detachView();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2000 is the return from personal info: the poster is refetched for the current type
        // so a new avatar or name appears. All other codes go to UMShareAPI so the share SDK
        // receives its results.
        if (requestCode == 2000) {//从个人信息设置返回后刷新海报
            if ("goods".equals(type) || "activity".equals(type)) {
                getHaiBaoDetil();
            } else if ("groupbuy".equals(type)){//团购海报详情
                // When haiBaoModel is set, it loads the group-buy data with this activity as
                // listener; otherwise the presenter fetch runs.
                if (haiBaoModel != null) {
                    haiBaoModel.getGroupbuyHaibaoData(id,this);
                } else {
                    getGroupbuyHaibao();
                }
            } else if ("oneyuan".equals(type)) {
                getUserBaseInfo();
            }
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }


    public void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        // Pixel width and height of the default display, stored as doubles.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }


    public void setBottom() {
    }


    public void scaleFirstLinearLyout(LinearLayout linearLayout) {
        // The factor is the card's measured height over 920, read from ll_share_img. For example a
        // 1380px card gives 1.5.
        scaleWidth = (float) ll_share_img.getHeight() / 920;
        setFirstScale(linearLayout, scaleWidth);
    }

    private void setFirstScale(LinearLayout linearLayout, float scaleWidth) {
        // Only the first call fixes the card size. With factor 1.5 that is 831x1380 (554 and 920
        // times 1.5). Later calls keep that size even if the factor changes.
        if (newWidth == 0 && newHeight == 0) {
            newWidth = (int) (554 * scaleWidth);
            newHeight = (int) (920 * scaleWidth);
        }
        linearLayout.getLayoutParams().height = newHeight;
        linearLayout.getLayoutParams().width = newWidth;
        // Children are sized by the same factor, such as newIcon at 87x87 and iv_img at 742x786
        // for factor 1.5. The margin cast below requires iv_title's parent to be a RelativeLayout.
        newIcon.getLayoutParams().height = (int) (58 * scaleWidth);
        newIcon.getLayoutParams().width = (int) (58 * scaleWidth);
        ((RelativeLayout.LayoutParams) iv_title.getLayoutParams()).setMargins(0, (int) (35 * scaleWidth), 0, 0);
        // Text sizes use COMPLEX_UNIT_PX so they follow the pixel factor directly; 24 times 1.5
        // gives a 36px title.
        iv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * scaleWidth);
        if (tv_goods_price != null) {
            tv_goods_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * scaleWidth);
        }
        if (tv_goods_market_price != null) {
            tv_goods_market_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * scaleWidth);
        }
        iv_img.getLayoutParams().height = (int) (495 * scaleWidth);
        iv_img.getLayoutParams().width = (int) (524 * scaleWidth);
        user_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scaleWidth);
        set_head_pop.getLayoutParams().height = (int) (100 * scaleWidth);
        set_head_pop.getLayoutParams().width = (int) (190 * scaleWidth);
        tipsInfoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * scaleWidth);
        if (click_go != null) {
            click_go.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * scaleWidth);
        }
        img_business.getLayoutParams().height = (int) (150 * scaleWidth);
        img_business.getLayoutParams().width = (int) (150 * scaleWidth);
        img_personal_icon.getLayoutParams().height = (int) (90 * scaleWidth);
        img_personal_icon.getLayoutParams().width = (int) (90 * scaleWidth);
        user_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * scaleWidth);
        tv_hint.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * scaleWidth);
        // center_view keeps the full card width of 554 times the factor. The margin cast that
        // follows requires tv_hint to sit in a RelativeLayout.
        center_view.getLayoutParams().height = (int) (260 * scaleWidth);
        center_view.getLayoutParams().width = (int) (554 * scaleWidth);

        ((RelativeLayout.LayoutParams) tv_hint.getLayoutParams()).setMargins((int) (40 * scaleWidth), (int) (15 * scaleWidth), (int) (16 * scaleWidth), 0);

        // bottom_txt must sit in a LinearLayout for the margin cast after this line.
        bottom_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * scaleWidth);
        ((LinearLayout.LayoutParams) bottom_txt.getLayoutParams()).setMargins(0, (int) (10 * scaleWidth), 0, (int) (0 * scaleWidth));
        // Layout-param edits take effect only on the next layout pass, so the card asks for one.
        linearLayout.requestLayout();
    }


    public void scaleSecondLinearLyout(LinearLayout linearLayout) {
        // Does not measure again; it reuses the scaleWidth left by the last first, group-buy or
        // one-yuan scale.
        setSecondScale(linearLayout, scaleWidth);
    }

    private void setSecondScale(LinearLayout linearLayout, float scaleWidth) {
        // If a first scale already ran, the card keeps that size, so both cards have the same
        // frame.
        if (newWidth == 0 && newHeight == 0) {
            newWidth = (int) (554 * scaleWidth);
            newHeight = (int) (920 * scaleWidth);
        }
        linearLayout.getLayoutParams().height = newHeight;
        linearLayout.getLayoutParams().width = newWidth;

        // The old-card image spans the full 554-unit width. Its top corners are reset to 4dp,
        // replacing the 2dp set in onCreate.
        iv_img2.getLayoutParams().height = (int) (530 * scaleWidth);
        iv_img2.getLayoutParams().width = (int) (554 * scaleWidth);
        iv_img2.setCornerRadiiDP(DensityUtil.dip2px(this, 4), DensityUtil.dip2px(this, 4), 0, 0);
        img_business2.getLayoutParams().height = (int) (188 * scaleWidth);
        img_business2.getLayoutParams().width = (int) (188 * scaleWidth);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * scaleWidth);
        if (tv_goods_price2 != null) {
            tv_goods_price2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * scaleWidth);
        }
        if (tv_goods_market_price2 != null) {
            tv_goods_market_price2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * scaleWidth);
        }
        if (fangli != null) {
            fangli.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * scaleWidth);
        }
        if (tv_hint2 != null) {
            tv_hint2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * scaleWidth);
        }
        // center_old_view and the bottom_zhuan margins below also scale by the factor;
        // bottom_zhuan must sit in a LinearLayout for its cast.
        center_old_view.getLayoutParams().height = (int) (250 * scaleWidth);
        center_old_view.getLayoutParams().width = (int) (554 * scaleWidth);

        bottom_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * scaleWidth);
        ((LinearLayout.LayoutParams) bottom_zhuan.getLayoutParams()).setMargins((int) (140 * scaleWidth), (int) (60 * scaleWidth), (int) (140 * scaleWidth), (int) (44 * scaleWidth));
        linearLayout.requestLayout();
    }


    public void scaleGroupBuyLinearLayout(LinearLayout linearLayout) {
        // Measures the group-buy card's height; a height of 0 gives a factor of 0.
        scaleWidth = (float) linearLayout.getHeight() / 920;
        setGroupBuyScale(linearLayout, scaleWidth);
    }

    private void setGroupBuyScale(LinearLayout linearLayout, float scaleWidth) {
        // Unlike the first-card scaler, this one recomputes the card size on every call, so a
        // reload after the profile screen resizes it again.
        newWidth = (int) (554 * scaleWidth);
        newHeight = (int) (920 * scaleWidth);
        linearLayout.getLayoutParams().height = newHeight;
        linearLayout.getLayoutParams().width = newWidth;
        // The group-buy layout uses its own reference sizes, such as an 80-unit avatar and a
        // 75x180 prompt, all multiplied by the same factor.
        img_personal_icon.getLayoutParams().height = (int) (80 * scaleWidth);
        img_personal_icon.getLayoutParams().width = (int) (80 * scaleWidth);
        set_head_pop.getLayoutParams().height = (int) (75 * scaleWidth);
        set_head_pop.getLayoutParams().width = (int) (180 * scaleWidth);

        newIcon.getLayoutParams().height = (int) (48 * scaleWidth);
        newIcon.getLayoutParams().width = (int) (48 * scaleWidth);
        top_img.getLayoutParams().height = (int) (200 * scaleWidth);
        top_img.getLayoutParams().width = (int) (554 * scaleWidth);
        tuan_img.getLayoutParams().height = (int) (30 * scaleWidth);
        tuan_img.getLayoutParams().width = (int) (30 * scaleWidth);
        tuan_info_img.getLayoutParams().height = (int) (28 * scaleWidth);
        tuan_info_img.getLayoutParams().width = (int) (200 * scaleWidth);
        tuan_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * scaleWidth);

        iv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22 * scaleWidth);
        if (tv_goods_price != null) {
            tv_goods_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * scaleWidth);
        }
        if (tv_goods_market_price != null) {
            tv_goods_market_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * scaleWidth);
        }
        if (iv_fangli_text != null) {
        }
        // The product image and its container get the same 426x350 reference size, so the image
        // fills its frame.
        iv_img.getLayoutParams().height = (int) (350 * scaleWidth);
        iv_img.getLayoutParams().width = (int) (426 * scaleWidth);
        iv_reLayout.getLayoutParams().height = (int) (350 * scaleWidth);
        iv_reLayout.getLayoutParams().width = (int) (426 * scaleWidth);
        // img_business is resized here, after the QR bitmap was already encoded at its earlier
        // size.
        img_business.getLayoutParams().height = (int) (136 * scaleWidth);
        img_business.getLayoutParams().width = (int) (136 * scaleWidth);
        user_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * scaleWidth);
        ((RelativeLayout.LayoutParams) user_desc.getLayoutParams()).setMargins((int) (44 * scaleWidth), (int) (20 * scaleWidth), (int) (44 * scaleWidth), 0);
        tv_hint.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * scaleWidth);
        ((RelativeLayout.LayoutParams) tv_hint.getLayoutParams()).setMargins((int) (44 * scaleWidth), (int) (35 * scaleWidth), (int) (44 * scaleWidth), 0);
        linearLayout.requestLayout();
    }

    private void setOneyuanLinearLayout(LinearLayout linearLayout) {
        // Same height-over-920 rule as the other scalers, applied to the one-yuan card.
        scaleWidth = (float) linearLayout.getHeight() / 920;
        setOneyuanScale(linearLayout, scaleWidth);
    }

    private void setOneyuanScale(LinearLayout linearLayout, float scaleWidth) {
        // The size is recomputed on each call, as in the group-buy scaler; for factor 1.5 the card
        // is 831x1380.
        newWidth = (int) (554 * scaleWidth);
        newHeight = (int) (920 * scaleWidth);
        linearLayout.getLayoutParams().width = newWidth;
        linearLayout.getLayoutParams().height = newHeight;
        iv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22 * scaleWidth);
        if (tv_goods_price != null) {
            tv_goods_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * scaleWidth);
        }
        if (tv_goods_market_price != null) {
            tv_goods_market_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * scaleWidth);
        }
        // One-yuan images are 500x440 reference units, and the container matches them.
        iv_img.getLayoutParams().height = (int) (440 * scaleWidth);
        iv_img.getLayoutParams().width = (int) (500 * scaleWidth);
        iv_reLayout.getLayoutParams().height = (int) (440 * scaleWidth);
        iv_reLayout.getLayoutParams().width = (int) (500 * scaleWidth);
        user_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scaleWidth);
        set_head_pop.getLayoutParams().height = (int) (90 * scaleWidth);
        set_head_pop.getLayoutParams().width = (int) (190 * scaleWidth);
        tipsInfoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * scaleWidth);
        if (click_go != null) {
            click_go.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * scaleWidth);
        }
        img_business.getLayoutParams().height = (int) (150 * scaleWidth);
        img_business.getLayoutParams().width = (int) (150 * scaleWidth);
        img_personal_icon.getLayoutParams().height = (int) (90 * scaleWidth);
        img_personal_icon.getLayoutParams().width = (int) (90 * scaleWidth);
        user_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * scaleWidth);
        tv_hint.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * scaleWidth);
        // Applies the new sizes on the next layout pass.
        linearLayout.requestLayout();
    }

}
