/*
 * Shows one goods item as a product page and handles buying it. The presenter created in initData
 * loads the goods and calls back getGoodsNewsBean, which fills a bottom-sheet dialog for choosing
 * SKU attributes and a quantity, a separate group-buy dialog, the first fragment's blocks and the
 * hot share copies. Attribute buttons, selectedAttributes and getSkuId work together so that a
 * complete selection resolves to one SKU, whose stock, price and image then drive the dialog.
 * skuClick sends the choice to the presenter as add-to-cart, buy-now or group buy, depending on
 * popWindowState. A three-item arc menu and a side popup start the share flows, which need a share
 * id that is fetched when empty and cleared after each use.
 */
package com.talnelin.mall;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talnelin.mall.adapter.CouponAdapter;
import com.talnelin.mall.bean.BannerBean;
import com.talnelin.mall.bean.CartBean;
import com.talnelin.mall.bean.CartGoodsBean;
import com.talnelin.mall.bean.CheckOutBean;
import com.talnelin.mall.bean.GetShareIdBean;
import com.talnelin.mall.bean.GoodsBlockDataBean;
import com.talnelin.mall.bean.GoodsNewBean;
import com.talnelin.mall.bean.GoodsNewDataBean;
import com.talnelin.mall.bean.ShareCoinBean;
import com.talnelin.mall.bean.ShareCopyBean;
import com.talnelin.mall.bean.ShareCopyInfoBean;
import com.talnelin.mall.bean.ShareUserCreateBean;
import com.talnelin.mall.bean.SkuBean;
import com.talnelin.mall.bean.SkuImage;
import com.talnelin.mall.bean.WebInfoBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.event.OnGetWebImagesEvent;
import com.talnelin.mall.fragment.GoodsFirstFragment;
import com.talnelin.mall.fragment.GoodsNewFirstFragment;
import com.talnelin.mall.fragment.GoodsSecondFragment;
import com.talnelin.mall.presenter.GoodsNewActivityP;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.TuwenShareUtils;
import com.talnelin.mall.utils.UmShareUtils;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.view.GoodsNewActivityV;
import com.talnelin.mall.widget.ArcMenu;
import com.talnelin.mall.widget.CustomButton;
import com.talnelin.mall.widget.DragLayout;
import com.talnelin.mall.widget.FlowTagLayout;
import com.talnelin.mall.widget.MyDialogTextView;
import com.talnelin.mall.widget.SoftKeyboardStateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements GoodsNewActivityV so the presenter can return results through the getXxx and
 * xxxResult callbacks below. It implements View.OnClickListener only for the group-buy OK button,
 * which initGroupBuySkuDialog registers.
 */
public class GoodsNewActivity extends BaseAppCompatActivity implements GoodsFirstFragment.OnFragmentScrollListener,
    UmShareUtils.OnShareListener, View.OnClickListener, GoodsNewActivityV
{

    @BindView(R.id.arc_menu)
    ArcMenu arcMenu;

    /**
     * 三个菜单项的图标资源id
     */
    private static final int[] ITEM_DRAWABLES = { R.drawable.tuwen, R.drawable.haibao, R.drawable.lianjie };
    private TextView shareCoinsNotEnough;
    private LinearLayout shareCoinsGoodsPrice;
    private Dialog couponDialog;
    private View popView;

    /**
     * Bottom-sheet Dialog that holds popView, the SKU sheet. addCartClick and buyClick show it,
     * and skuClick and popClick dismiss it.
     */
    private Dialog popupWindow;

    private GoodsNewFirstFragment goodsFirstFragment;
    private GoodsSecondFragment goodsSecondFragment;
    private String goodsId;
    private LinearLayout buyNumberView;

    private EditText skuGoodsNumberView;
    private Button plusView;

    private Button minusView;
    /**
     * key:美式,热带,
     * value:皮肤干性，皮肤中性
     */
    private Map<String, ArrayList<String>> skuAttribute = new LinkedHashMap<>();
    /**
     *  美式|| 皮肤干性
     */
    private Map<String, String> selectedAttributes = new HashMap<>();
    /**
     * Flat list of every attribute button in the SKU sheet, across all groups, in creation order.
     * selectAttribute walks this list and tells the groups apart by each button's tag, which holds
     * its attribute key.
     */
    private List<CustomButton> attributeButtons = new ArrayList<>();
    private TextView stockView;
    /**
     * Stock used to clamp the quantity. It holds the goods-level stock until a complete selection
     * resolves to a SKU, and that SKU's stock after that.
     */
    private int skuStock;
    /**
     * Quantity in the SKU sheet. It starts at 1, and changeGoodsNuber raises anything below 1 back
     * to 1.
     */
    private int skuGoodsNumber = 1;
    private ImageView goodsImage;
    private TextView priceView;
    private TextView price;
    private Button okView;
    private ScrollView skuScrollView;
    private List<BannerBean> banners;
    /**
     * Chooses the action skuClick performs: addCartClick sets 0 for add-to-cart, and buyClick sets
     * 1 for buy now.
     */
    private int popWindowState;
    private GoodsNewActivityP goodsNewActivityP;
    private GoodsNewDataBean goodsNewDataBean;
    private TextView bagdeView;
    private ImageView cartView;
    private DragLayout dragLayout;
    private FrameLayout frameLayout;
    private FrameLayout frameLayout2;
    private int scrollHeight;
    private TextView needShareCoins;
    private List<SkuImage> skuImages;
    /**
     * Image currently shown in the SKU or group-buy dialog. goGoodsImages uses it to choose the
     * gallery's starting page.
     */
    private String curSkuImageUrl;
    /**
     * Tag of the buy view that opened the sheet, passed on to the presenter's buyGoodsNow.
     */
    private String buyType;
    private Button groupBuyPlusView;
    private Button groupBuyMinusView;
    private Button groupBuyOkView;
    private TextView groupBuyCountView;
    private LinearLayout groupBuySkuView;
    private ImageView groupBuyGoodsImage;
    private TextView groupBuyGoodsNameView;
    private TextView groupBuyPriceView;
    private TextView marketPriceView;
    private LinearLayout attributeView;
    private Dialog skuDialog;
    /**
     * Group-buy quantity. groupBuyChangeGoodsNuber keeps it between 1 and groupBuyStock, except
     * that 1 wins when the stock is 0.
     */
    private int groupBuyCount = 1;
    private int groupBuyStock;
    /**
     * Login state from the last check. onResume compares it with the current state and reloads the
     * goods when the two differ.
     */
    private boolean isLogin = false;
    /**
     * Price string shown in the SKU sheet: the particular price while one applies, otherwise the
     * normal price of the goods or the resolved SKU.
     */
    private String mPrice = "";
    private Map<String, String> groupBuySelectedAttributes = new HashMap<>();
    private List<CustomButton> groupBuyAttributeButtons = new ArrayList<>();
    /**
     * key:美式,热带,
     * value:皮肤干性，皮肤中性
     */
    private Map<String, ArrayList<String>> groupBuySkuAttribute = new HashMap<>();
    /**
     * Empty until a complete group-buy selection matches a SKU. It is sent as is, so goods with no
     * group-buy SKUs order with an empty SKU id.
     */
    private String groupBuySkuId = "";
    private String groupBuyGoodsId = "";
    /**
     * An empty value means no share id is held. The arc menu and sharePopClick request one when it
     * is empty, and every share path in initArcMenu resets it to empty after starting, so the next
     * share fetches a fresh id.
     */
    private String shareId = "";

    /**
     * Set by goodsInfoClick so that the next changeTabView call keeps the tab bar visible even
     * when it is asked to hide it. That call then clears the flag.
     */
    private boolean isClickShopDetail;
    /**
     * List position that shareCopyClick scrolls the first fragment to. getHotSharesGoods replaces
     * it with the fragment's block count, and the large value is used only until then.
     */
    private int tabPos = 100000;
    /**
     * True while DragLayout shows the first page. changeTabView reads it to decide which tab is
     * marked selected.
     */
    private boolean isFirstFrame = true;

    private PopupWindow sharePopWindow;
    /**
     * Natural size of the share popup, measured once in onCreate and used to place it in
     * sharePopClick.
     */
    private int sharePopWidth;
    private int sharePopHeight;
    private ShareCopyInfoBean shareCopyInfoBean;
    /**
     * Total number of share copies reported by the server, as opposed to how many have been
     * loaded.
     */
    private int shareCopyCount;
    /**
     * Share copies loaded so far. Its size is the offset getShareCopy sends for the next page.
     */
    private List<ShareCopyInfoBean> shareCopyInfoBeanList = new ArrayList<>();
    private UmShareUtils umShareUtils;

    @BindView(R.id.shelfView)
    TextView shelfView;
    @BindView(R.id.title_line)
    View titleline; //标题栏底部分割线
    @BindView(R.id.tabView)
    ViewGroup tabView;//详情  规格参数 选项卡
    @BindView(R.id.tv_add_cart)
    TextView tvAddTocart;//加入购物车
    @BindView(R.id.iv_share)
    ImageView ivShare;//分享
    @BindView(R.id.frameView)
    View frameView;  //所有东西
    /**
     * Parsed from the share_data query parameter of the goods' share_url in getGoodsNewsBean. It
     * is null until the goods load, and every share path checks it before doing anything.
     */
    private WebInfoBean webInfoBean;

    /**
     * True when the loaded goods carry a particular price. While it holds, the arc menu is blocked
     * and the particular price replaces the normal one.
     */
    private boolean isParticularGoing() {
        return goodsNewDataBean != null && goodsNewDataBean.particular != null && goodsNewDataBean.particular.price != null;
    }

    /**
     * The order of steps matters: ButterKnife.bind must run before tabView is used,
     * initGroupBuySkuDialog must run before eventListner and before any goods data arrives, and
     * the SKU sheet widgets below must exist before loadData, because getGoodsNewsBean writes into
     * all of them.
     */
    @Override protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_new);
        ButterKnife.bind( this );
        tabView.setVisibility(View.GONE);
        // Without extras, goodsId stays null and is passed on to the fragments and the presenter
        // as null.
        if( getIntent().getExtras() != null ) {
            goodsId = getIntent().getExtras().getString("goods_id");
        }
        initView( goodsId );
        initGroupBuySkuDialog();
        isLogin = JumpLoginUtils.isLogin();
        // The SKU sheet is inflated once, and its widgets are looked up here. getGoodsNewsBean and
        // the attribute click handlers fill them in later.
        popView = getLayoutInflater().inflate(R.layout.goods_sku, null);
        attributeView = (LinearLayout) popView.findViewById(R.id.attributeView);
        minusView = (Button) popView.findViewById(R.id.minusView);
        plusView = (Button) popView.findViewById(R.id.plusView);
        skuGoodsNumberView = (EditText) popView.findViewById(R.id.skuGoodsNumberView);
        // The typed quantity is committed only when the field loses focus, either because another
        // view takes focus or because the soft-keyboard listener below clears it.
        skuGoodsNumberView.setOnFocusChangeListener(
            new View.OnFocusChangeListener() {
                @Override public void onFocusChange( View v, boolean hasFocus ) {
                    if( !hasFocus ) {
                        try {
                            // Non-numeric input falls back to 1. For example, "abc" becomes 1, and
                            // 50 with skuStock 8 becomes 8. Particular goods are forced to 1
                            // whatever was typed.
                            skuGoodsNumber = Integer.parseInt(skuGoodsNumberView.getText().toString());
                        } catch( NumberFormatException e ) {
                            skuGoodsNumber = 1;
                        }
                        if(isParticular()) {
                            skuGoodsNumber = 1;
                            Toast.makeText(GoodsNewActivity.this,"限购一件商品",Toast.LENGTH_SHORT).show();
                        }
                        // With skuStock 0, the quantity drops to 0 here, and then changeGoodsNuber
                        // raises it back to 1.
                        if( skuGoodsNumber > skuStock ) {
                            skuGoodsNumber = skuStock;
                        }
                        changeGoodsNuber();
                    }
                }
            });
        stockView = (TextView) popView.findViewById(R.id.stockView);
        priceView = (TextView) popView.findViewById(R.id.priceView);
        shareCoinsGoodsPrice = (LinearLayout) popView.findViewById(R.id.shareCoinsGoodsPrice);
        price = (TextView) popView.findViewById(R.id.price);
        needShareCoins = (TextView) popView.findViewById(R.id.needShareCoins);
        shareCoinsNotEnough = (TextView) popView.findViewById(R.id.shareCoinsNotEnough);
        goodsImage = (ImageView) popView.findViewById(R.id.goodsImage);
        okView = (Button) popView.findViewById(R.id.okView);
        okView.requestFocus();
        skuScrollView = (ScrollView) popView.findViewById(R.id.skuScrollView);
        buyNumberView = (LinearLayout) popView.findViewById(R.id.buyNumberView);

        // Action-sheet style dialog that the window settings below turn into a full-width panel
        // anchored to the bottom with no decor padding.
        popupWindow = new Dialog(this, R.style.ActionSheetDialogStyle);
        popupWindow.setContentView(popView);
        popupWindow.setCancelable(true);
        popupWindow.setCanceledOnTouchOutside(true);
        // When the keyboard closes, the quantity field loses focus, which runs its focus listener
        // and commits the number even if the user never tapped elsewhere.
        SoftKeyboardStateHelper helper = new SoftKeyboardStateHelper(frameView);
        helper.addSoftKeyboardStateListener(
            new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
                @Override public void onSoftKeyboardOpened( int keyboardHeightInPx ) {

                }

                @Override public void onSoftKeyboardClosed() {
                    skuGoodsNumberView.clearFocus();
                }
            });
        Window dialogWindow = popupWindow.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        toolbar.setBackgroundResource(R.color.transparent);
        toolbar.setNavigationIcon(R.drawable.toolbar_back);
        setTitle("");

        // The return value goes back to ArcMenu. This method returns false while a particular
        // price applies, and also when jumpLogin returns true for a user who is not logged in.
        arcMenu.setOnArcMenuLinstener( new ArcMenu.OnArcMenuLinstener() {
            @Override public boolean arcMenuClick( boolean isExpand ) {
                if(isParticularGoing()){
                    return false;
                }
                // Only when isExpand is false does the listener record the share-loading event,
                // check login and request a share id if none is held. When isExpand is true it
                // returns true at once.
                if( !isExpand ){
                    IncidentRecordUtils.shareLoadingIncident(GoodsNewActivity.this,page_url);
                    if( JumpLoginUtils.jumpLogin(GoodsNewActivity.this) ) {
                        return false;
                    } else {

                        if(TextUtils.isEmpty(shareId)){
                            getShareId();
                        }

                        return true;
                    }
                }else {
                    return true;
                }

            }
        } );
        //init arcmenu
        initArcMenu( arcMenu, ITEM_DRAWABLES );

        View pView = LayoutInflater.from( this ).inflate( R.layout.share_popwindow,  null );
        // The popup is focusable, touchable and dismissable by touching outside. The empty
        // BitmapDrawable gives it a background, which that outside-touch setting relies on.
        sharePopWindow =
            new PopupWindow( pView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true );
        sharePopWindow.setTouchable( true );
        sharePopWindow.setOutsideTouchable( true );
        sharePopWindow.setBackgroundDrawable( new BitmapDrawable( getResources(), (Bitmap) null ) );
        // Measuring with UNSPECIFIED in both directions gives the popup content's natural size
        // before it is ever shown. sharePopClick needs that size to place the popup.
        int w = View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED );
        int h = View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED );
        pView.measure( w, h );
        sharePopWidth = pView.getMeasuredWidth();
        sharePopHeight = pView.getMeasuredHeight();

        // initData creates the presenter, so it must run before loadData and eventListner. Those
        // two calls start the goods request and wire up the image clicks.
        initData();
        loadData();
        eventListner();
    }

    /**
     * 事件监听
     */
    private void eventListner () {
        // Both the SKU sheet image and the group-buy image open the same gallery.
        goodsImage.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick( View v ) {
                goGoodsImages( v );
            }
        } );

        groupBuyGoodsImage.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick( View v ) {
                goGoodsImages( v );
            }
        } );

    }

    /**
     * Builds the gallery list from the banner images first, then appends each SKU image not
     * already in the list, and opens ShowGoodsImageActivity on the page that shows curSkuImageUrl.
     */
    private void goGoodsImages( View v ) {
        ArrayList<String> goodsImages = new ArrayList<>();
        if( banners != null ) {
            for( BannerBean banner : banners ) {
                goodsImages.add(banner.image);
            }
        }
        if( skuImages != null ) {
            for( SkuImage skuImage : skuImages ) {
                // contains compares case-sensitively, so two SKU images that differ only in letter
                // case both stay in the list.
                if( !goodsImages.contains(skuImage.image) ) {
                    goodsImages.add(skuImage.image);
                }
            }
        }
        int index = 0;
        // The start index is the first case-insensitive match, or 0 when nothing matches or
        // curSkuImageUrl is null. For example, banners [a, b] and SKU images [b, c] give [a, b,
        // c], and a current image c opens at index 2.
        for( int i = 0; i < goodsImages.size(); i++ ) {
            String image = goodsImages.get(i);
            if( image.equalsIgnoreCase(curSkuImageUrl) ) {
                index = i;
                break;
            }
        }
        Intent intent = new Intent(v.getContext(), ShowGoodsImageActivity.class );
        intent.putExtra("id", index);
        intent.putStringArrayListExtra("images", goodsImages );
        v.getContext().startActivity( intent );
    }

    private String particular_mark;

    private void initData() {
        // The presenter keeps this activity as its view until onDestroy calls detachView.
        goodsNewActivityP = new GoodsNewActivityP( this );
        goodsNewActivityP.attachView( this );
        // Optional extra that is null when absent. It is passed through to every goods reload and
        // to buyGoodsNow.
        particular_mark = getIntent().getStringExtra("particular_mark");  //可选参数
    }

    private void loadData() {
        // Also repeated from onResume and onActivityResult, with the same arguments, whenever the
        // login state may have changed.
        goodsNewActivityP.loadGoodsNewBean( goodsId,particular_mark,true );
    }

    private void getShareId() {
        // Without webInfoBean no request is sent and shareId stays empty, so a share started
        // before the goods load carries an empty id.
        if(webInfoBean != null){
            goodsNewActivityP.getShareId(goodsId,webInfoBean.getTitle(), webInfoBean.getUrl(), String.valueOf(webInfoBean.getType()));
        }

    }

    /**
     * 初始化菜单项
     *
     * @param mMenu
     * @param resIds
     */
    private void initArcMenu( ArcMenu mMenu, int[] resIds ) {
        // Adds one ImageView per drawable. The item's index is the case chosen in the click
        // handler, so the order of ITEM_DRAWABLES decides which of the three share paths each icon
        // starts.
        final int itemCount = resIds.length;
        for( int i = 0; i < itemCount; i++ ) {
            ImageView item = new ImageView(this);
            item.setImageResource(resIds[i]);
            // Copied into a final local so the anonymous listener keeps this item's own index
            // instead of the loop variable.
            final int position = i;
            mMenu.addItem( item, new View.OnClickListener() {

                @Override public void onClick( View v ) {
                    switch( position ) {
                        case 0: //图文

                            // Image-and-text share: it passes the current share id, the goods id
                            // and the friend URL to TuWenShareActivity, and does nothing while
                            // webInfoBean is null.
                            if(webInfoBean != null) {
                                IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this, "12", "182.1.2");
                                Intent intent = new Intent(GoodsNewActivity.this, TuWenShareActivity.class);
                                intent.putExtra("share_id",shareId);
                                intent.putExtra("goodsId",goodsId);
                                intent.putExtra("friendUrl",webInfoBean.friend_url);
                                intent.putExtra("shareWay","imageText");
                                startActivity(intent);

                                // Clearing the id makes the next expansion of the arc menu request
                                // a new one for the next share.
                                shareId = "";
                            }

                            break;

                        case 1://海报
                            // Poster share records its event before the null check, so the event
                            // is logged even when webInfoBean is still null and nothing opens.
                            IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this, "12", "182.1.1");
                            if(webInfoBean != null) {
                                Intent haibaoIntent = new Intent(GoodsNewActivity.this, ShareHaiBaoActivity.class);
                                haibaoIntent.putExtra("id", goodsNewDataBean.id);
                                haibaoIntent.putExtra("type", "goods");
                                haibaoIntent.putExtra("share_id",shareId);
                                haibaoIntent.putExtra("shareWay","poster");
                                startActivity(haibaoIntent);

                                shareId = "";
                            }
                            break;

                        case 2://链接
                            IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this, "12", "182.1.9");
                            if(webInfoBean != null) {

                                Intent toShare = new Intent(GoodsNewActivity.this, ShareDialogActivity.class);

                                // The clone receives the modified URLs, so webInfoBean keeps its
                                // plain URL for later shares and for hotShareClick. If the clone
                                // fails, the case stops without sharing.
                                WebInfoBean pWebInfoBean = null;
                                try {
                                    pWebInfoBean = webInfoBean.clone();
                                } catch( CloneNotSupportedException e ) {
                                    e.printStackTrace();
                                    break;
                                }
                                String url;
                                // Chooses the separator from whether a query is already present.
                                // For example, "/g?id=5" becomes "/g?id=5&shareWay=link", and "/g"
                                // becomes "/g?shareWay=link".
                                if( webInfoBean.getUrl().contains("?") ){
                                    url = webInfoBean.getUrl() + "&shareWay=link";
                                }else {
                                    url = webInfoBean.getUrl() + "?shareWay=link";
                                }
                                // Only a non-empty friend_url gets shareWay and share_id appended.
                                // With an empty shareId, this appends "share_id=" with no value.
                                if(!TextUtils.isEmpty(pWebInfoBean.friend_url)){
                                    if( pWebInfoBean.friend_url.contains("?") ){
                                        pWebInfoBean.friend_url = pWebInfoBean.friend_url + "&shareWay=link"+"&share_id=" + shareId;
                                    }else {
                                        pWebInfoBean.friend_url = pWebInfoBean.friend_url + "?shareWay=link"+"&share_id=" + shareId;
                                    }
                                }

                                pWebInfoBean.setUrl(url);

                                ShareCommonActivity.share( GoodsNewActivity.this,
                                                              pWebInfoBean ,page_url);

                                shareId = "";


                            }

                            break;

                    }
                }
            } );
        }
    }

    @Override protected void onRestart() {
        super.onRestart();
    }

    /**
     * Refreshes the cart badge count every time the page returns to the foreground.
     */
    @Override protected void onResume() {
        super.onResume();
        goodsNewActivityP.loadGoodsTobuyCounts();
        // After a WeChat share flagged by ShareControlActivity, this reports the share and asks
        // for coins, then resets the flag so the report runs only once per share.
        if(ShareControlActivity.shareUtils != null && ShareControlActivity.isWeixinShare()){
            refreshCoin();
            ShareControlActivity.setWeixinShare(false);
        }
        // A change in login state while away, in either direction, reloads the goods so that
        // prices and coins match the current user.
        if(isLogin != JumpLoginUtils.isLogin()){
            isLogin = JumpLoginUtils.isLogin();
            goodsNewActivityP.loadGoodsNewBean( goodsId,particular_mark,true );
        }
    }

    @Override public boolean onCreateOptionsMenu( Menu menu ) {
        getMenuInflater().inflate(R.menu.menu_goods, menu);
        setUpCartMenuItem(menu);
        return true;
    }

    /**
     * Replaces the cart item with a custom action view. bagdeView exists only after this runs,
     * which is why getGoodsTobuyCount may find it null.
     */
    private void setUpCartMenuItem( Menu menu ) {
        MenuItem item = menu.findItem(R.id.menuCart);
        item.setActionView(R.layout.cart_badge);
        View actionView = MenuItemCompat.getActionView(item);
        cartView = (ImageView) actionView.findViewById(R.id.cartView);
        bagdeView = (TextView) actionView.findViewById(R.id.badgeView);
        cartView.setImageResource(R.drawable.cart_normal);

        actionView.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick( View v ) {
                // The cart page opens only when jumpLoginForResult returns false. Request code
                // 1000 is the one onActivityResult checks to reload after login.
                if(!JumpLoginUtils.jumpLoginForResult(GoodsNewActivity.this,1000)){
                    UrlJumpUtils.urlJump( GoodsNewActivity.this,  ApiDefine.KRAPI_CART +"?spm=57.1.1" );
                }
            }
        } );
    }

    /**
     * Adds the two fragments to their containers in one transaction and connects DragLayout's page
     * callbacks to the tab bar, the toolbar background and the title divider.
     */
    private void initView( String goodsId ) {
        goodsFirstFragment = GoodsNewFirstFragment.newInstance();
        goodsSecondFragment = GoodsSecondFragment.newInstance( goodsId );
        frameLayout = (FrameLayout) findViewById(R.id.firstFragment);
        frameLayout2 = (FrameLayout) findViewById(R.id.secondFragment);
        getSupportFragmentManager().beginTransaction().add(R.id.firstFragment, goodsFirstFragment)
            .add(R.id.secondFragment, goodsSecondFragment).commit();

        DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {
            // Moving to the second page shows the tab bar with its second tab selected, a white
            // toolbar and the divider. onDragFirst undoes all three and selects the first tab.
            @Override public void onDragNext() {
                calculateHeight( frameLayout.getHeight() );
                tabView.setVisibility( View.VISIBLE );
                isFirstFrame = false;
                tabView.getChildAt(1).setSelected(true);
                tabView.getChildAt(0).setSelected(false);
                toolbar.setBackgroundResource(R.color.white);
                titleline.setVisibility(View.VISIBLE);
            }

            @Override public void onDragFirst() {
                calculateHeight( 0 );
                isFirstFrame = true;
                tabView.setVisibility( View.GONE );
                tabView.getChildAt(0).setSelected(true);
                tabView.getChildAt(1).setSelected(false);
                toolbar.setBackgroundResource(R.color.transparent);
                titleline.setVisibility(View.GONE);
            }
        };
        dragLayout = (DragLayout) findViewById(R.id.dragLayout);
        dragLayout.setNextPageListener(nextIntf);
        dragLayout.setOnTouchListener( new View.OnTouchListener() {
            @Override public boolean onTouch( View v, MotionEvent event ) {
                calculateHeight( frameLayout.getTop() );
                // Returning false leaves the touch event unconsumed, so DragLayout still handles
                // its own dragging.
                return false;
            }
        } );
    }

    /**
     * Does nothing before the menu has created bagdeView. Counts of 0 or below hide the badge, and
     * counts above 99 show "..." instead of the number, so 100 reads "..." and 7 reads "7".
     */
    private void setBadgeViewCount( int count ) {
        if( bagdeView != null ) {
            if( count > 0 ) {
                bagdeView.setVisibility(View.VISIBLE);
                if( count > 99 ) {
                    bagdeView.setText("...");
                } else {
                    bagdeView.setText(String.valueOf(count));
                }
            } else {
                bagdeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the SKU sheet for add-to-cart only if the user is logged in and the goods have loaded.
     * Otherwise jumpLoginForResult handles the redirect, or nothing happens.
     */
    public void addCartClick( View view ) {
        IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this,"2","57.3.4");
        if(!JumpLoginUtils.jumpLoginForResult(this,1000)){
            buyNumberView.setVisibility(View.VISIBLE);
            if(goodsNewDataBean != null) {
                // Goods with no SKUs have no attribute groups to show, so the scroll area is
                // shrunk to 100 dp. This assumes sku is a non-null list.
                if(goodsNewDataBean.sku.size() <= 0) {
                    skuScrollView.getLayoutParams().height = dp2px(100f);
                }
                popWindowState = 0;
                priceView.setText( getString( R.string.str_price, mPrice ) );
                popupWindow.show();
            }
        }



    }

    public void buyClick( View view ) {

        IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this,"2","57.3.5");
        if(!JumpLoginUtils.jumpLoginForResult(this,1000)){
            buyNumberView.setVisibility(View.VISIBLE);
            if(goodsNewDataBean != null) {
                if(goodsNewDataBean.sku.size() <= 0) {
                    skuScrollView.getLayoutParams().height = dp2px(100f);
                }

                popWindowState = 1;
                priceView.setText( getString( R.string.str_price, mPrice ) );
                popupWindow.show();

                // The clicked view's tag must be a String, or the cast throws. It is stored for
                // skuClick.
                buyType = (String) view.getTag();
            }
        }

    }

    /**
     * Shows the group-buy dialog only after the login check, using whatever the last
     * getGoodsNewsBean call put into it.
     */
    public void groupBuyClick() {
        if(!JumpLoginUtils.jumpLoginForResult(this,1000)){
            showGroupBuySkuDialog();
        }
    }

    /**
     * Clears the map, then collects each attribute key with its distinct values in first-seen
     * order. For example, SKUs {color:red,size:L} and {color:red,size:M} give color→[red] and
     * size→[L,M]. Key order follows the map type: insertion order for skuAttribute, unspecified
     * for the HashMap used in group buy.
     */
    private void initAttribute( Map<String, ArrayList<String>> pSkuAttribute, List<SkuBean> skuEntities ) {
        pSkuAttribute.clear();
        for( int i = 0; i < skuEntities.size(); i++ ) {
            for( int j = 0; j < skuEntities.get(i).attributes.size(); j++ ) {
                String key = skuEntities.get(i).attributes.get(j).key;
                String value = skuEntities.get(i).attributes.get(j).value;
                if( pSkuAttribute.containsKey(key) ) {
                    if( !pSkuAttribute.get(key).contains(value) ) {
                        pSkuAttribute.get(key).add(value);
                    }
                } else {
                    ArrayList<String> valueToPut = new ArrayList<>();
                    valueToPut.add(value);
                    pSkuAttribute.put(key, valueToPut);
                }
            }
        }
    }

    /**
     * Rebuilds the SKU sheet's attribute area. Each key gets a title, a FlowTagLayout of one
     * button per value and a divider. Each button's tag is its key and its text is its value,
     * which is how selectedAttributes and selectAttribute identify it.
     */
    private void addChildTo() {
        attributeButtons.clear();
        attributeView.removeAllViews();
        int buttonId = 0;
        for( Map.Entry<String, ArrayList<String>> entry : skuAttribute.entrySet() ) {
            TextView textView = new TextView(this);
            textView.setText(entry.getKey());
            textView.setTextColor(getResources().getColor(R.color.black_other));
            textView.setTextSize(14f);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(dp2px(14f), dp2px(15f), 0, dp2px(10f));
            textView.setLayoutParams(layoutParams);
            attributeView.addView(textView);
            FlowTagLayout flowLayout = new FlowTagLayout(this);
            for( int j = 0; j < entry.getValue().size(); j++ ) {
                CustomButton btn = new CustomButton(this);
                btn.setTextSize(12f);

                ViewGroup.MarginLayoutParams marginLayoutParams =
                    new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                marginLayoutParams
                    .setMargins(dp2px(14f), 0, 0, dp2px(10f));

                btn.setLayoutParams(marginLayoutParams);

                btn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                btn.setTextColor(getResources().getColorStateList(R.color.selector_shop_attribute_color));
                btn.setBackgroundResource(R.drawable.selector_shop_attribute);
                btn.setTag(entry.getKey());
                // Ids count up from 0 across all groups, so each button has a distinct id within
                // this sheet.
                btn.setId(buttonId++);
                btn.setPadding(dp2px(10f), dp2px(5f), dp2px(10f), dp2px(5f));
                btn.setOnClickListener( new View.OnClickListener() {
                    @Override public void onClick( View v ) {

                        // Tapping a selected button removes its key. Tapping another value in the
                        // same group replaces the stored value, because the map holds one value
                        // per key, and selectAttribute then re-marks only the matching button.
                        if( v.isSelected() ) {
                            v.setSelected(false);
                            selectedAttributes.remove(v.getTag().toString());
                        } else {
                            v.setSelected(true);
                            selectedAttributes.put(v.getTag().toString(), ((TextView) v).getText().toString());
                        }

                        // Button enabling is recomputed before the SKU lookup, so unavailable
                        // combinations are greyed out whether or not the selection is complete.
                        selectAttribute(selectedAttributes, attributeButtons, goodsNewDataBean.sku, v);

                        // Complete means one value chosen for every key. The lookup then copies
                        // the matching SKU's stock, price and image into the sheet.
                        if( selectedAttributes.size() >= skuAttribute.size() ) {
                            int skuId = getSkuId(selectedAttributes, skuAttribute.size(),
                                goodsNewDataBean.sku);
                            if( skuId >= 0 ) {
                                SkuBean skuEntity = goodsNewDataBean.sku.get(skuId);
                                skuStock = skuEntity.stock;
                                // The SKU's particular price is used only while the goods
                                // themselves are in particular mode and the SKU has its own
                                // particular price. In every other case the SKU's normal price is
                                // used.
                                if(isParticularGoing() && skuEntity.particular != null && skuEntity.particular.price != null){
                                    mPrice = skuEntity.particular.price;
                                }else {
                                    mPrice = skuEntity.price;
                                }

                                // Falls back to the first banner when the SKU has no image. With
                                // neither, the previous image stays.
                                if(!TextUtils.isEmpty(skuEntity.image_url)){
                                    curSkuImageUrl = skuEntity.image_url;
                                }else if(banners != null && banners.size() > 0){
                                    curSkuImageUrl = banners.get(0).image;
                                }

                                Glide.with(GoodsNewActivity.this).load(curSkuImageUrl).
                                    placeholder(R.drawable.default_logo)
                                    .error(R.drawable.default_logo).into(goodsImage);

                                priceView
                                    .setText(getString(R.string.str_price, mPrice));
                                stockView.setText(getString(R.string.str_sku_stock));
                                price.setText(skuEntity.price);
                                needShareCoins.setText(skuEntity.goods_unicoin + "");
                                // Too few coins disables OK and shows the shortfall. For example,
                                // 30 owned against 50 needed shows 30 and 20.
                                if(goodsNewDataBean.user_unicoin < skuEntity.goods_unicoin) {
                                    shareCoinsNotEnough.setVisibility(View.VISIBLE);
                                    shareCoinsNotEnough.setText(getString(R.string.str_sharecoins_not_enough,
                                        goodsNewDataBean.user_unicoin,(skuEntity.goods_unicoin - goodsNewDataBean.user_unicoin)));
                                    okView.setEnabled(false);
                                } else {
                                    shareCoinsNotEnough.setVisibility(View.GONE);
                                    okView.setEnabled( true );
                                }
                                if( skuGoodsNumber > skuStock ) {
                                    skuGoodsNumber = skuStock;
                                }
                                changeGoodsNuber();
                            }
                            // A selection matching no SKU keeps OK disabled.
                            if(skuId < 0)okView.setEnabled(false);
                        } else {
                            // Incomplete selection: stock, price, coins and image fall back to
                            // goods-level values, and OK stays disabled until every key has a
                            // value.
                            skuStock = goodsNewDataBean.stock;
                            if(isParticularGoing() && goodsNewDataBean.particular != null && goodsNewDataBean.particular.price!= null){
                                mPrice = goodsNewDataBean.particular.price;
                            }else{
                                mPrice = goodsNewDataBean.price;
                            }
                            if( banners != null && banners.size() > 0 ) {
                                curSkuImageUrl = banners.get(0).image;
                                Glide.with(GoodsNewActivity.this).load(curSkuImageUrl).
                                    placeholder(R.drawable.default_logo)
                                    .error(R.drawable.default_logo).into(goodsImage);
                            }

                            priceView
                                .setText(getString(R.string.str_price, mPrice));
                            stockView.setText(getString(R.string.str_sku_stock));
                            price.setText(goodsNewDataBean.price);
                            needShareCoins.setText(goodsNewDataBean.goods_unicoin + "");
                            shareCoinsNotEnough.setVisibility(View.GONE);
                            if(skuGoodsNumber > skuStock) {
                                skuGoodsNumber = skuStock;
                            }
                            changeGoodsNuber();
                            okView.setEnabled(false);
                        }
                    }
                } );
                btn.setText(entry.getValue().get(j));
                attributeButtons.add(btn);
                flowLayout.addView(btn);
            }
            attributeView.addView(flowLayout);
            View lineView = new View(this);
            lineView.setBackgroundResource(R.color.recyclerview_divider);
            LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(0.5f));

            lp.setMargins(0, dp2px(5f), 0, 0);
            lineView.setLayoutParams(lp);
            attributeView.addView(lineView);
        }
    }

    /**
     * Copies each SKU's attribute list into its attributesMap for key lookups in selectAttribute.
     * If a key is repeated, the later value wins. A null list is skipped.
     */
    private void initSkuAttributes( List<SkuBean> skuEntities ) {

        if( skuEntities != null ) {
            for( int i = 0; i < skuEntities.size(); i++ ) {
                for( int j = 0; j < skuEntities.get(i).attributes.size(); j++ ) {
                    skuEntities.get(i).attributesMap
                        .put(skuEntities.get(i).attributes.get(j).key, skuEntities.get(i).attributes.get(j).value);
                }
            }
        }
    }

    /**
     * Sets all given buttons to the same enabled state and clears every selection mark.
     * selectAttribute relies on this reset before re-marking.
     */
    private void initButtons( List<CustomButton> buttons, boolean enable ) {
        for( int i = 0; i < buttons.size(); i++ ) {
            buttons.get(i).setEnabled(enable);
            buttons.get(i).setSelected(false);
        }
    }

    /**
     * Returns the index of the first SKU whose every attribute value matches, case-insensitively,
     * the selected value for that key, or -1. For example, {color:red,size:L} against [{blue,L},
     * {red,L}] gives 1. An incomplete selection always gives -1.
     */
    private int getSkuId( Map<String, String> pSelectedAttributes, int count, List<SkuBean> skuEntities ) {
        int skuId = -1;
        if( pSelectedAttributes.size() >= count ) {
            skuId = -1;
            for( int i = 0; i < skuEntities.size(); i++ ) {
                boolean isBreak = false;
                for( int j = 0; j < skuEntities.get(i).attributes.size(); j++ ) {

                    // A key that was not selected maps to null, and equalsIgnoreCase(null) is
                    // false, so that SKU is rejected. A SKU with no attributes matches at once.
                    if( !skuEntities.get(i).attributes.get(j).value
                        .equalsIgnoreCase(pSelectedAttributes.get(skuEntities.get(i).attributes.get(j).key))
                        ) {
                        isBreak = true;
                        break;
                    }
                }
                if( !isBreak ) {
                    skuId = i;
                    break;
                }
            }
        }
        return skuId;
    }

    /**
     * Recomputes which attribute buttons can be tapped given the current selection. This keeps the
     * user from choosing a combination that no in-stock SKU offers.
     */
    private void selectAttribute( Map<String, String> pSelectedAttributes, List<CustomButton> buttons,
                                  List<SkuBean> skuEntities, View view
    ) {
        // With nothing selected, every button is enabled again and no button is marked.
        if( pSelectedAttributes.size() <= 0 ) {

            initButtons( buttons, true);
        } else {
            // Everything is disabled first, and then the tapped button is re-enabled so it can be
            // tapped again to deselect.
            initButtons( buttons, false);
            view.setEnabled(true);
            for( Map.Entry<String, String> entry : pSelectedAttributes.entrySet() ) {
                String entryValue = entry.getValue();
                for( int i = 0; i < buttons.size(); i++ ) {
                    String attributeKey;
                    // A button of another group is enabled if some SKU has both this button's
                    // value and the selected value, with stock above 0. For example, with
                    // color=red selected, size L is enabled only if a red L SKU has stock.
                    if( !buttons.get(i).getTag().toString().equalsIgnoreCase(entry.getKey()) ) {
                        attributeKey = buttons.get(i).getTag().toString();
                        String attributeValue = buttons.get(i).getText().toString();
                        for( int j = 0; j < skuEntities.size(); j++ ) {
                            boolean attr = attributeValue
                                .equalsIgnoreCase(skuEntities.get(j).attributesMap.get(attributeKey));

                            boolean entryAttr =
                                entryValue.equalsIgnoreCase(skuEntities.get(j).attributesMap.get(entry.getKey()));

                            if( attr && entryAttr && skuEntities.get(j).stock > 0 ) {
                                buttons.get(i).setEnabled(true);
                            }
                        }
                    } else {
                        // Within the tapped group, the other values stay tappable only while one
                        // attribute is selected. Once two or more are selected, they depend on the
                        // cross-group check above.
                        if( pSelectedAttributes.size() == 1 ) {
                            buttons.get(i).setEnabled(true);
                        }
                        if( buttons.get(i).getText().toString().equalsIgnoreCase(entry.getValue()) ) {
                            buttons.get(i).setSelected(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Multiplies by the screen density and truncates the result. For example, 75 dp at density 2.0
     * gives 150 px, and 0.5 dp at 2.0 gives 1 px.
     */
    public int dp2px( float dpValue ) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }

    /**
     * Called by the first fragment with its scrolled view. It stores the scroll offset and passes
     * the first container's top to calculateHeight.
     */
    @Override public void fragmentScroll( View view ) {
        scrollHeight = view.getScrollY();
        calculateHeight( frameLayout.getTop() );
    }

    private void calculateHeight( int frameHeight  ) {

    }

    /**
     * Acts only on a complete selection, and an incomplete one just closes the sheet. Goods
     * without SKUs have no keys, so 0 >= 0 passes, getSkuId returns -1, and the order goes out
     * with an empty SKU id.
     */
    public void skuClick( View view ) {
        IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this,"2","57.6.3");
        if( selectedAttributes.size() >= skuAttribute.size() ) {
            int skuId = getSkuId(selectedAttributes, skuAttribute.size(), goodsNewDataBean.sku);
            // With SKUs present but no match, it returns early and the sheet stays open.
            if( skuId < 0 && goodsNewDataBean.sku.size() > 0 ) {
                return;
            }
            String selectSkuId = "";
            if( goodsNewDataBean.sku.size() > 0 && skuId >= 0 ) {
                selectSkuId = goodsNewDataBean.sku.get(skuId).id;
            }
            IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this,"2","113.3.1");
            switch( popWindowState ) {
                case 0:
                    goodsNewActivityP
                        .addToCart(goodsId, selectSkuId, String.valueOf(skuGoodsNumber));
                    android.util.Log.d("GoodsNewActivity", "addToCart"+goodsId+"--"+selectSkuId+"---"+skuGoodsNumber );
                    break;
                case 1:
                    goodsNewActivityP.buyGoodsNow(goodsId, selectSkuId, String.valueOf(skuGoodsNumber),buyType,particular_mark);
                    break;

                case 2:

                    // Uses the group-buy selection and the group-buy goods id of the loaded data,
                    // not the SKU chosen in this sheet.
                    groupBuy( goodsId,groupBuySkuId, goodsNewDataBean.groupbuy.groupbuy_goods_id, groupBuyCount );
                    break;
                default:
                    break;
            }
        }

        // Reached on every path except the early return above.
        popupWindow.dismiss();
    }

    public void minusClick( View view ) {
        // Going below 1 is allowed here, because changeGoodsNuber immediately raises it back to 1
        // and disables minus.
        skuGoodsNumber--;
        changeGoodsNuber();
        IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this,"2","57.6.1");
    }

    public void plusClick( View view ) {
        // changeGoodsNuber keeps the count at 1 or more, so for particular goods this branch
        // always shows the one-item toast and the count never grows.
        if(isParticular() && skuGoodsNumber >= 1){
            Toast.makeText(this,"限购一件商品",Toast.LENGTH_SHORT).show();
        }else {
            skuGoodsNumber++;
            // Clamped to stock with a toast. With stock 0, the count drops to 0 here and
            // changeGoodsNuber then sets it to 1.
            if( skuGoodsNumber > skuStock ) {
                skuGoodsNumber = skuStock;
                Toast.makeText(this,"已超出库存数量",Toast.LENGTH_SHORT).show();
            }
            changeGoodsNuber();
            IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this,"2","57.6.2");
        }


    }

    /**
     * Floors the quantity at 1, enables minus only above 1 and writes the value into the field.
     * Writing the text does not re-run the focus listener.
     */
    private void changeGoodsNuber() {
        if( skuGoodsNumber <= 1 ) {
            skuGoodsNumber = 1;
            minusView.setEnabled(false);
        } else {
            minusView.setEnabled(true);
        }
        skuGoodsNumberView.setText(String.valueOf(skuGoodsNumber));
    }

    public void groupBuyMinusClick( View view ) {
        // The count may briefly reach 0. groupBuyChangeGoodsNuber raises it back to 1.
        groupBuyCount--;
        groupBuyChangeGoodsNuber();
        IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this,"2","57.6.1");
    }

    public void groupBuyPlusClick( View view ) {
        groupBuyCount++;
        if( groupBuyCount > groupBuyStock ) {
            groupBuyCount = groupBuyStock;
            Toast.makeText(this,"已超出库存数量",Toast.LENGTH_SHORT).show();
        }
        groupBuyChangeGoodsNuber();
        IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this,"2","57.6.2");
    }

    /**
     * Clamps to stock first and then floors at 1, so with stock 0 the count ends at 1. Minus is
     * enabled only above 1.
     */
    private void groupBuyChangeGoodsNuber() {
        if(groupBuyCount > groupBuyStock) {
            groupBuyCount = groupBuyStock;
        }
        if(groupBuyCount <= 1) {
            groupBuyCount = 1;
            groupBuyMinusView.setEnabled(false);
        }else{
            groupBuyMinusView.setEnabled(true);
        }
        groupBuyCountView.setText( String.valueOf( groupBuyCount ));
    }


    /**
     * Closes the SKU sheet without placing an order. The selection and quantity are kept for the
     * next time it opens.
     */
    public void popClick( View view ) {
        popupWindow.dismiss();
    }

    @Override public void onStartShare() {}

    /**
     * Reports the share for this goods id, then asks for the coins earned. getShareCion shows the
     * result dialog.
     */
    private void refreshCoin(){
        updateShareUser();
        goodsNewActivityP.getShareCion("goods");
    }

    /**
     * 上报分享数据
     */
    private void updateShareUser() {
        goodsNewActivityP.postShareDataResult( goodsId );
    }

    /**
     * Sends the count as a string with the fixed buy type "groupbuy" to the presenter.
     */
    private void groupBuy( String productId, String sku,String groupBuyGoodsId, int groupBuyCount ) {
        goodsNewActivityP.buyGoodsNowGroup(productId, sku, String.valueOf(groupBuyCount), "groupbuy",groupBuyGoodsId);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Unregisters the share listener and clears Glide's memory cache. It then detaches the
        // presenter from this view, which was attached in initData.
        ShareControlActivity.removeLisetener();
        Glide.get(this).clearMemory();
        if(umShareUtils != null) {
            umShareUtils.destroyShare();
        }
        if(goodsNewActivityP != null){
            goodsNewActivityP.detachView();
        }
    }

    @Override protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1000 is the login requested by the cart, add-to-cart, buy and group-buy clicks,
        // and it reloads only when the result code is 2000. Request 1002 reloads whatever the
        // result.
        if(requestCode == 1000){
            if(resultCode == 2000){
                isLogin = JumpLoginUtils.isLogin();
                goodsNewActivityP
                    .loadGoodsNewBean( goodsId,particular_mark,true );
            }
        }else if(requestCode == 1002){
            goodsNewActivityP
                .loadGoodsNewBean( goodsId,particular_mark,true );
        }
        if(umShareUtils != null){
        }


    }

    /**
     * Builds the group-buy dialog once and keeps it. Its buttons are registered here, and
     * getGoodsNewsBean and initGroupBuySkuView fill its text and images later.
     */
    private void initGroupBuySkuDialog () {
        if(skuDialog == null) {

            skuDialog = new Dialog( this, R.style.ActionSheetDialogStyle );
            View dialogView = LayoutInflater.from(this).inflate(R.layout.group_buy_sku, null);
            skuDialog.setContentView(dialogView);
            skuDialog.setCancelable(true);
            skuDialog.setCanceledOnTouchOutside(true);

            Window dialogWindow = skuDialog.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);

            groupBuySkuView = (LinearLayout)dialogView.findViewById( R.id.attributeView );
            groupBuyOkView = (Button) dialogView.findViewById(R.id.groupBuyOkView);
            // OK is routed to this activity's onClick, which places the group-buy order.
            groupBuyOkView.setOnClickListener( this );
            groupBuyGoodsNameView = (TextView)dialogView.findViewById(R.id.groupBuyGoodsNameView);
            groupBuyPriceView = (TextView)dialogView.findViewById(R.id.groupBuyPriceView);
            marketPriceView = (TextView)dialogView.findViewById(R.id.marketPriceView);
            // setFlags replaces all of the paint's flags with strike-through, so the market price
            // text is drawn crossed out.
            marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            groupBuyGoodsImage = (ImageView)dialogView.findViewById(R.id.groupBuyGoodsImage);
            groupBuyCountView = (TextView)dialogView.findViewById(R.id.groupBuyCountView);
            groupBuyPlusView = (Button)dialogView.findViewById(R.id.groupBuyPlusView);
            groupBuyMinusView = (Button)dialogView.findViewById(R.id.groupBuyMinusView);
        }
    }

    /**
     * Does nothing if initGroupBuySkuDialog has not built the dialog.
     */
    private void showGroupBuySkuDialog() {
        if(skuDialog != null) {
            skuDialog.show();
        }
    }

    /**
     * Builds the group-buy attribute buttons the same way addChildTo builds the sheet's buttons,
     * but with its own selection map, button list and SKU list. The old selection is cleared each
     * time it is rebuilt.
     */
    private void initGroupBuySkuView( final ViewGroup parent, final List<SkuBean> skuEntities ) {
        groupBuySelectedAttributes.clear();
        groupBuyAttributeButtons.clear();
        parent.removeAllViews();
        int buttonId = 0;
        for( Map.Entry<String, ArrayList<String>> entry : groupBuySkuAttribute.entrySet() ) {
            TextView textView = new TextView(this);
            textView.setText(entry.getKey());
            textView.setTextColor(getResources().getColor(R.color.black_other));
            textView.setTextSize(13f);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, dp2px(15f), 0, dp2px(10f));
            textView.setLayoutParams(layoutParams);
            parent.addView(textView);
            FlowTagLayout flowLayout = new FlowTagLayout(this);
            for( int j = 0; j < entry.getValue().size(); j++ ) {
                CustomButton btn = new CustomButton(this);
                btn.setTextSize(12f);

                ViewGroup.MarginLayoutParams marginLayoutParams =
                    new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        dp2px(28f));
                marginLayoutParams
                    .setMargins(0, 0, dp2px(10f), dp2px(10f));

                btn.setLayoutParams(marginLayoutParams);

                btn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                btn.setTextColor(getResources().getColorStateList(R.color.selector_shop_attribute_color));
                btn.setBackgroundResource(R.drawable.selector_shop_attribute);
                btn.setTag(entry.getKey());
                btn.setId(buttonId++);
                btn.setPadding(dp2px(10f), dp2px(5f), dp2px(10f), dp2px(5f));
                btn.setOnClickListener( new View.OnClickListener() {
                    @Override public void onClick( View v ) {
                        // Every tap first resets the stock to the goods-level value. It stays
                        // there unless this tap completes a matching selection.
                        groupBuyStock = goodsNewDataBean.stock;
                        if( v.isSelected() ) {
                            v.setSelected(false);
                            groupBuySelectedAttributes.remove(v.getTag().toString());
                        } else {
                            v.setSelected(true);
                            groupBuySelectedAttributes.put(v.getTag().toString(), ((TextView) v).getText().toString());
                        }

                        selectAttribute(groupBuySelectedAttributes, groupBuyAttributeButtons, skuEntities, v);

                        if( groupBuySelectedAttributes.size() >= groupBuySkuAttribute.size() ) {
                            int skuId = getSkuId(groupBuySelectedAttributes, groupBuySkuAttribute.size(),
                                skuEntities);
                            // A match sets the image, the group price, the struck-through market
                            // price, the SKU id and the stock, then re-clamps the count to that
                            // stock.
                            if( skuId >= 0 ) {
                                SkuBean skuEntity = skuEntities.get(skuId);
                                if( !TextUtils.isEmpty(skuEntity.image_url) ) {
                                    curSkuImageUrl = skuEntity.image_url;
                                } else if( banners != null && banners.size() > 0 ) {
                                    curSkuImageUrl = banners.get(0).image;
                                }
                                Glide.with(GoodsNewActivity.this).load(curSkuImageUrl).
                                    placeholder(R.drawable.default_logo)
                                    .error(R.drawable.default_logo).into(groupBuyGoodsImage);
                                // The group price string is passed through Html.fromHtml, so its
                                // resource can carry markup. The market price is plain text.
                                groupBuyPriceView.setText(Html.fromHtml(getString(R.string.str_group_buy_price,skuEntity.now_price)));
                                marketPriceView.setText(getString(R.string.str_group_buy_market_price,skuEntity.price));
                                groupBuySkuId = skuEntity.id;
                                groupBuyStock = skuEntity.stock;
                                groupBuyChangeGoodsNuber();
                            }
                            // A complete selection enables OK only when a SKU matches.
                            groupBuyOkView.setEnabled(skuId >= 0);
                        } else {
                            // Incomplete selection: the first banner image and the goods-level
                            // prices are shown and OK is disabled. groupBuySkuId keeps its
                            // previous value.
                            if( banners != null && banners.size() > 0 ) {
                                curSkuImageUrl = banners.get(0).image;
                                Glide.with(GoodsNewActivity.this).load(curSkuImageUrl).
                                    placeholder(R.drawable.default_logo)
                                    .error(R.drawable.default_logo).into(groupBuyGoodsImage);
                            }
                            groupBuyPriceView.setText(Html.fromHtml(getString(R.string.str_group_buy_price,goodsNewDataBean.groupbuy.now_price)));
                            marketPriceView.setText(getString(R.string.str_group_buy_market_price,goodsNewDataBean.price));
                            groupBuyOkView.setEnabled(false);
                        }
                    }
                } );
                btn.setText(entry.getValue().get(j));
                groupBuyAttributeButtons.add(btn);
                flowLayout.addView(btn);
            }
            parent.addView(flowLayout);
            View lineView = new View(this);
            lineView.setBackgroundResource(R.color.recyclerview_divider);
            LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(0.5f));

            lp.setMargins(0, dp2px(15f), 0, 0);
            lineView.setLayoutParams(lp);
            parent.addView(lineView);
        }
    }

    /**
     * Only groupBuyOkView is registered with this listener. Any other id falls to default and does
     * nothing.
     */
    @Override public void onClick( View v ) {
        switch( v.getId() ) {
            case R.id.groupBuyOkView:
                IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this,"2","57.6.3");
                // The SKU id is empty if no complete selection ever matched. OK is enabled in that
                // state only for goods with no group-buy SKUs.
                groupBuy( goodsId,groupBuySkuId, groupBuyGoodsId, groupBuyCount );
                break;

            default:
                break;
        }
    }

    /**
     * Asks for the next page of share copies from the current offset. For example, after the first
     * 3 have loaded, moreShareClick asks for offset "3" with limit "10".
     */
    public void getShareCopy( int limit ) {
        goodsNewActivityP.getHotSharesGoods(goodsId, String.valueOf(shareCopyInfoBeanList.size() ),
            String.valueOf(limit ),"all" );
    }

    /**  滑动view 改变状态的回调
     */
    public void changeTabView ( boolean isShow,int state ) {
        // Hides the tab bar, divider and toolbar background only when asked to and not just after
        // goodsInfoClick. Otherwise it shows them with the tab that matches isFirstFrame, and
        // clears the click flag.
        if( !isShow && !isClickShopDetail ) {
            tabView.setVisibility(View.GONE);
            toolbar.setBackgroundResource(R.color.transparent);
            titleline.setVisibility(View.GONE);
        } else {
            tabView.setVisibility(View.VISIBLE);
            toolbar.setBackgroundResource(R.color.white);
            titleline.setVisibility(View.VISIBLE);
            if( isFirstFrame ){
                tabView.getChildAt(0).setSelected(true);
                tabView.getChildAt(1).setSelected(false);
            }else {
                tabView.getChildAt(0).setSelected(false);
                tabView.getChildAt(1).setSelected(true);
            }
            isClickShopDetail = false;
        }
    }

    /**
     * 点击切换到用户晒单
     * @param view
     */
    public void shareCopyClick( View view ) {
        IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this,"2","57.3.10");
        // Moves DragLayout and scrolls the first fragment's list to tabPos, the block count set
        // when the share copies loaded.
        dragLayout.animTopOrBottom(frameLayout2, 101f);
        goodsFirstFragment.linearLayoutManager.scrollToPositionWithOffset(tabPos, 0);
    }

    public void goodsInfoClick( View view ) {
        IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this,"2","57.3.9");
        // Scrolls to the last item of the first fragment's list and sets the flag so the next
        // changeTabView call keeps the tab bar showing.
        dragLayout.animTopOrBottom(frameLayout, -101f);
        goodsFirstFragment.linearLayoutManager.scrollToPositionWithOffset(goodsFirstFragment.linearLayoutManager.getItemCount() - 1,0);
        isClickShopDetail = true;
    }

    /**
     * Opens the share popup beside a share copy. The copy is read from the view's tag, which
     * hotShareClick then uses.
     */
    public void sharePopClick(View view){

        IncidentRecordUtils.shareLoadingIncident(GoodsNewActivity.this,page_url);

        // Stops here if jumpLogin returns true, before the tag is read or the popup is shown.
        if(JumpLoginUtils.jumpLogin(this)){
            return;
        }

        shareCopyInfoBean = (ShareCopyInfoBean) view.getTag();


        // Places the popup to the left of the view, vertically centred on it. For example, a view
        // 40 px tall and a popup 60 px tall give y = -50, so the popup spans -10 to 50 against the
        // view's 0 to 40, and both are centred at 20.
        sharePopWindow.showAsDropDown(view, -sharePopWidth, (-view.getHeight() - sharePopHeight )/2);


        // Slides the content in from the right by its own width over 300 ms and keeps the final
        // position.
        TranslateAnimation translateAnimation = new TranslateAnimation(sharePopWidth, 0, 0, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);
        sharePopWindow.getContentView().startAnimation(translateAnimation);

        // The share id request is asynchronous. If a channel is tapped before it returns, the
        // share URL carries an empty id.
        if(TextUtils.isEmpty(shareId)){
            getShareId();

        }

        // Hides the sibling views while the popup is open, keeping only the tapped view visible.
        // The dismiss listener makes them all visible again.
        final ViewGroup viewGroup = (ViewGroup) view.getParent();
        if(viewGroup != null) {
            for( int i = 0; i < viewGroup.getChildCount(); i++ ) {
                viewGroup.getChildAt(i).setVisibility(View.INVISIBLE);
            }
            view.setVisibility(View.VISIBLE);
        }
        sharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                if(viewGroup != null) {
                    for( int i = 0; i < viewGroup.getChildCount(); i++ ) {
                        viewGroup.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }


    /**
     * 热评分享弹窗点击
     * @param view
     */
    public void hotShareClick( View view ){

        // Shares the copy stored by sharePopClick through the tapped channel. The text is the
        // copy's content followed by the share URL with share_id appended, using "?" or "&" as the
        // URL needs.
        if(shareCopyInfoBean != null && webInfoBean != null) {

            String url;
            // Needs goods data with share_data to have loaded.
            if( webInfoBean.getUrl().contains("?") ){
                url = webInfoBean.getUrl() + "&share_id=" + shareId;
            }else {
                 url = webInfoBean.getUrl() + "?share_id=" + shareId;
            }

            TuwenShareUtils tuwenShareUtils =
                new TuwenShareUtils( this, shareCopyInfoBean.goods_id, shareCopyInfoBean.content + url, shareCopyInfoBean.images,
                 shareCopyInfoBean.content , shareCopyInfoBean.id,false);

            // The popup is dismissed before sharing, which also restores the hidden sibling views.
            sharePopWindow.dismiss();

            // Each channel view logs its own event and passes its own channel number to
            // TuwenShareUtils. A view id not listed here does nothing, although the popup is
            // already closed.
            switch( view.getId() ) {
                case R.id.qqView:
                    IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this,"12","57.3.13");
                    tuwenShareUtils.share( 2 );
                    break;

                case R.id.sinaView:
                    IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this,"12","57.3.15");
                    tuwenShareUtils.share( 4 );
                    break;

                case R.id.weixinView:
                    IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this,"12","57.3.11");
                    tuwenShareUtils.share( 0);
                    break;
                case R.id.qzoneView:
                    IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this,"12","57.3.14");
                    tuwenShareUtils.share( 3 );
                    break;

                case R.id.circleView:
                    IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this,"12","57.3.12");
                    tuwenShareUtils.share( 1 );
                    break;

            }
        }
    }

    /**
     * The view's tag must hold the coupon list. A null tag opens nothing.
     */
    public void couponClick(View view){
        IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this,"2","57.3.8");
        List<GoodsBlockDataBean> coupopEntities = (List<GoodsBlockDataBean>)view.getTag();
        if(coupopEntities != null) {
            showCouponDialog( coupopEntities );
        }
    }

    private void showCouponDialog(List<GoodsBlockDataBean> coupopEntities){
        // The dialog is built only on the first call. Later calls show the same dialog, with the
        // adapter and height set from that first list.
        if(couponDialog == null){
            View customView = LayoutInflater.from(this).inflate(R.layout.goods_coupon_dialog, null);
            couponDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
            couponDialog.setCancelable(true);
            couponDialog.setCanceledOnTouchOutside(true);
            couponDialog.setContentView(customView);

            Window dialogWindow = couponDialog.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);

            Button closeButton = (Button) customView.findViewById(R.id.closeButton);
            closeButton.setOnClickListener( new View.OnClickListener() {
                @Override public void onClick( View v ) {
                    IncidentRecordUtils.recordIncidentNew(GoodsNewActivity.this,"2","207.1.2");
                    couponDialog.dismiss();
                }
            } );
            RecyclerView couponRecyclerView = (RecyclerView) customView.findViewById(R.id.couponRecyclerView);

            // Shows at most three 75 dp rows. For example, 2 coupons at density 2.0 give 300 px,
            // and 5 coupons give 3 rows, or 450 px.
            int couponHeight;
            if(coupopEntities.size() < 3){
                couponHeight= coupopEntities.size() * dp2px(75f);
            }else {
                couponHeight= dp2px(75f) * 3;
            }

            couponRecyclerView.getLayoutParams().height = couponHeight;
            couponRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            couponRecyclerView.setAdapter(new CouponAdapter(this, coupopEntities));
        }
        couponDialog.show();

    }

    public void moreShareClick(View view){
        getShareCopy(10);
    }

    @Override
    public void getGoodsNewsBean( GoodsNewBean bean ) {
        // Only ret 0 is handled. Any other result leaves the page and its dialogs showing the
        // previous data.
        if(bean.ret == 0){
            goodsNewDataBean = bean.data;
            // share_data is a query parameter holding JSON, which Gson maps onto WebInfoBean. When
            // the parameter is absent, fromJson gets null and webInfoBean becomes null, which
            // keeps the share paths inactive.
            Uri uri = Uri.parse(goodsNewDataBean.share_url);
            if( uri != null ) {
                String shareUrl = uri.getQueryParameter("share_data"); //分享信息的内容
                Gson gson = new GsonBuilder().create();
                webInfoBean = gson.fromJson(shareUrl,WebInfoBean.class);
            }


            // A particular price disables add-to-cart and the arc menu. Nothing shown here
            // re-enables them when a reload no longer has a particular price.
            if(isParticularGoing()){
                onParticularStatusChange(2);
            }

            // shelfView is hidden only when status is "1", compared case-insensitively. Any other
            // value, including null, shows it.
            if("1".equalsIgnoreCase(goodsNewDataBean.status) ) {
                shelfView.setVisibility( View.GONE);
            } else {
                shelfView.setVisibility( View.VISIBLE);
            }
            skuStock = goodsNewDataBean.stock;
            // Goods with no SKUs need no selection, so OK is enabled at once. With SKUs, OK waits
            // for a complete selection in the click handler.
            if( goodsNewDataBean.sku.size() <= 0 ) {
                okView.setEnabled(true);
            }

            if(isParticularGoing() && goodsNewDataBean.particular != null && goodsNewDataBean.particular.price!= null){
                mPrice = goodsNewDataBean.particular.price;
            }else{
                mPrice = goodsNewDataBean.price;
            }

            // Coin goods swap the plain price for a panel with the price and the coins needed. Too
            // few coins disables OK and shows the shortfall, for example 50 needed and 30 owned
            // shows 30 and 20.
            if(goodsNewDataBean.goods_unicoin > 0) {
                priceView.setVisibility(View.GONE);
                shareCoinsGoodsPrice.setVisibility(View.VISIBLE);
                price.setText(goodsNewDataBean.price);
                needShareCoins.setText(goodsNewDataBean.goods_unicoin + "");

                if(goodsNewDataBean.user_unicoin < goodsNewDataBean.goods_unicoin) {
                    shareCoinsNotEnough.setVisibility(View.VISIBLE);
                    shareCoinsNotEnough.setText(getString(R.string.str_sharecoins_not_enough,
                        goodsNewDataBean.user_unicoin,(goodsNewDataBean.goods_unicoin - goodsNewDataBean.user_unicoin)));
                    okView.setEnabled(false);
                } else {
                    shareCoinsNotEnough.setVisibility(View.GONE);
                }
            } else {
                priceView.setText( getString(R.string.str_price, mPrice) );
            }

            stockView.setText( getString( R.string.str_sku_stock ) );
            // The first banner is the default image. Goods without banners use their own image,
            // and a SKU with its own image replaces this once it is selected.
            banners = goodsNewDataBean.banners;
            if( banners != null && banners.size() > 0 ) {
                curSkuImageUrl = banners.get(0).image;
            } else {
                curSkuImageUrl = goodsNewDataBean.image;
            }

            Glide.with(this).load(curSkuImageUrl).
                placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into(goodsImage);
            skuImages = goodsNewDataBean.sku_images;
            // initAttribute builds the groups, initSkuAttributes builds each SKU's lookup map, and
            // addChildTo builds the buttons. The order matters, because the buttons' handlers use
            // both.
            initAttribute(skuAttribute, goodsNewDataBean.sku);
            initSkuAttributes(goodsNewDataBean.sku);
            addChildTo();
            // The group-buy dialog gets the same image and name as the sheet, the group price and
            // the struck-through market price. Its buttons are rebuilt from the group-buy SKUs,
            // and a null SKU list is treated as empty.
            if(goodsNewDataBean.groupbuy != null) {
                if(goodsNewDataBean.groupbuy.sku == null || goodsNewDataBean.groupbuy.sku.size() < 0) {
                    okView.setEnabled(true);
                }
                groupBuyStock = goodsNewDataBean.stock;
                Glide.with(this).load(curSkuImageUrl).
                    placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into(groupBuyGoodsImage);
                groupBuyGoodsNameView.setText(goodsNewDataBean.name);
                groupBuyPriceView.setText(Html.fromHtml(getString(R.string.str_group_buy_price,goodsNewDataBean.groupbuy.now_price)));
                groupBuyGoodsId = goodsNewDataBean.groupbuy.groupbuy_goods_id;
                marketPriceView.setText(getString(R.string.str_group_buy_market_price,goodsNewDataBean.price));

                List<SkuBean> groupBuySkus = goodsNewDataBean.groupbuy.sku != null ? goodsNewDataBean.groupbuy.sku : new ArrayList<SkuBean>();
                initAttribute(groupBuySkuAttribute, groupBuySkus);
                initSkuAttributes(groupBuySkus);
                initGroupBuySkuView(groupBuySkuView,groupBuySkus);

                // As in the sheet, group buy with no SKUs needs no selection, so OK is enabled at
                // once.
                if(groupBuySkus.size() <= 0) {
                    groupBuyOkView.setEnabled(true);
                }
            }
            // The fragment's lists are cleared before initData refills them, so a reload replaces
            // the content instead of adding to it. The local copy list is also cleared, so the
            // first request below starts from offset 0.
            goodsFirstFragment.getGoodsBlockBeanList().clear();
            goodsFirstFragment.getShareCopyInfoBeanList().clear();
            goodsFirstFragment.initData(bean.data);
            shareCopyInfoBeanList.clear();
            getShareCopy(3);

            // Sends the detail image list to EventBus subscribers once the goods have loaded.
            EventBus.getDefault().post(new OnGetWebImagesEvent(bean.data.details_img));


        }
    }

    /**
     * bagdeView appears only when the options menu is built, so a count that arrives first is
     * retried once after 500 ms. If the view is still null then, setBadgeViewCount does nothing.
     */
    @Override public void getGoodsTobuyCount( final CartGoodsBean goodsNewBean ) {
        if(goodsNewBean.getRet() == 0){
            Log.d( "GoodsNewActivity", "goodToBuy:--"+new Gson().toJson( goodsNewBean ) );
            if(bagdeView == null){
                new Handler().postDelayed( new Runnable() {
                    @Override public void run() {
                        setBadgeViewCount( goodsNewBean.getData().getCount() );
                    }
                } , 500);
            }else{
                setBadgeViewCount( goodsNewBean.getData().getCount() );
            }
        }
    }

    @Override
    public void addToCartResult(CartBean cartBean) {
        // A successful add refreshes the badge count. The server's message is shown as a toast
        // whether the add succeeded or not.
        if(cartBean.getRet() == 0){
            goodsNewActivityP.loadGoodsTobuyCounts();
        }
        Toast.makeText( this, cartBean.getData().getMsg(), Toast.LENGTH_SHORT ).show();


    }

    @Override
    public void buyGoodsNow(CheckOutBean bean) {
        // On success, the checkout URL from the response opens in UrlWebViewActivity. On failure,
        // the server's message is shown instead.
        if(bean.getRet() == 0){
            Intent intent = new Intent(GoodsNewActivity.this,UrlWebViewActivity.class);
            intent.putExtra("url",bean.getData().getUrl());
            intent.putExtra("title","确认下单");
            startActivity( intent );
        }else{
            Toast.makeText( this, bean.getData().getMsg(), Toast.LENGTH_SHORT ).show();
        }

    }

    @Override
    public void getHotSharesGoods(ShareCopyBean bean) {

        // tabPos becomes the fragment's block count, so shareCopyClick scrolls to where the copies
        // begin. New copies are appended both here and in the fragment, and the fragment's adapter
        // is then refreshed.
        if(bean.ret == 0){
            tabPos = goodsFirstFragment.getBlockSize();
            goodsFirstFragment.setTabPos( tabPos );
            shareCopyInfoBeanList.addAll( bean.data.copies );
            shareCopyCount = bean.total;
            goodsFirstFragment.setShareCopyCount(shareCopyCount);
            goodsFirstFragment.getShareCopyInfoBeanList().addAll(bean.data.copies);
            goodsFirstFragment.goodsInfoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getShareId(GetShareIdBean getShareIdBean) {
        // A failed request leaves shareId empty, so the next arc menu expansion or share popup
        // asks again.
        if(getShareIdBean.ret == 0){
            shareId = getShareIdBean.data.share_id;  //本次分享生成的唯一ID
        }
    }


    @Override public void getShareCion(ShareCoinBean bean) {
        // Shows a success dialog with the server's message only when ret is 0. Other results show
        // nothing.
        if(bean.getRet() == 0){
            MyDialogTextView dialog = new MyDialogTextView( GoodsNewActivity.this, R.drawable.img_share_success,
                                             getResources().getString( R.string.share_earning_success ),
                                             bean.getData().getMsg() );
            dialog.show();
        }
    }

    @Override public void postShareDataResult(ShareUserCreateBean shareUserCreateBean) {

    }

    @Override
    public void onError(String error, String tag) {
        LogUtils.d("GoodsNewActivity", "errorCome-----" + error);

    }

    /**
     * Last status passed to onParticularStatusChange, or -1 before any call.
     */
    private int particularStatus = -1;

    /**
     * status 为 2 时禁用加入购物车和分享菜单
     */
    public void onParticularStatusChange( int status ) {
        // Status 2 greys out and disables add-to-cart and disables the arc menu, with mPrice set
        // to the particular price when there is one. Any other status restores both.
        particularStatus = status;
        if( status == 2 ) {
            if(isParticular()){
                mPrice = goodsNewDataBean.particular.price+"";
            }

            tvAddTocart.setTextColor(getResources().getColor(R.color.gray4));
            tvAddTocart.setEnabled(false);
            arcMenu.setEnabled(false);

        } else {
                tvAddTocart.setTextColor(getResources().getColor(R.color.gray2));
                arcMenu.setEnabled(true);
                tvAddTocart.setEnabled(true);
        }
    }

    /**
     * Same test as isParticularGoing. It is used for the one-item limit in plusClick and in the
     * quantity field's focus listener.
     */
    private boolean isParticular(){
        return goodsNewDataBean != null && goodsNewDataBean.particular != null && goodsNewDataBean.particular.price != null;
    }

}
