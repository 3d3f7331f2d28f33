/*
 * Shows one product page and runs its purchase flows. It loads the product named by the goods_id
 * extra, fills two stacked fragments and two bottom-sheet attribute pickers from the response, and
 * sends cart, checkout and group-buy requests. Most requests use a fresh GsonRequestHelper with
 * this activity as listener, so onSuccess routes each reply by its bean class: ShopBean rebuilds
 * the page and both pickers, CartGoodsBean sets the cart badge, CartBean refreshes that count,
 * ShareCoinBean shows a reward dialog, and CheckOutBean opens the order page. Both pickers share
 * selectAttribute and getSkuId, and popWindowState, set by the add-to-cart or buy button before
 * the regular picker opens, decides what its confirm button sends.
 */
package com.talnelin.mall;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.talnelin.mall.bean.CartBean;
import com.talnelin.mall.bean.CartGoodsBean;
import com.talnelin.mall.bean.CheckOutBean;
import com.talnelin.mall.bean.ShareCoinBean;
import com.talnelin.mall.bean.ShareUserCreateBean;
import com.talnelin.mall.bean.ShopBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.fragment.GoodsFirstFragment;
import com.talnelin.mall.fragment.GoodsSecondFragment;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UmShareUtils;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.utils.Utils;
import com.talnelin.mall.widget.CustomButton;
import com.talnelin.mall.widget.DragLayout;
import com.talnelin.mall.widget.FlowTagLayout;
import com.talnelin.mall.widget.MyDialogTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the response listener for its own requests, as the scroll listener of the first
 * fragment, as a share listener, and as the click listener for the group-buy confirm button.
 */
public class GoodsActivity extends BaseAppCompatActivity implements GsonRequestHelper.OnResponseListener,
        GoodsFirstFragment.OnFragmentScrollListener, UmShareUtils.OnShareListener, View.OnClickListener {
    /**
     * All views up to buyNumberView come from the goods_sku layout inflated in onCreate;
     * attributeView receives the rows built by addChildTo, and shareCoinsGoodsPrice replaces
     * priceView for products that cost share coins.
     */
    private LinearLayout attributeView, buyNumberView, shareCoinsGoodsPrice;

    private Button minusView, plusView, okView;
    private TextView skuGoodsNumberView, priceView, price, stockView, needShareCoins;

    /**
     * Shown with the user's balance and the shortfall whenever the balance is below the coins the
     * product or chosen SKU needs.
     */
    private TextView shareCoinsNotEnough;

    /**
     * addCartView and buyView belong to the main layout; groupBuyOkView is the confirm button
     * inside the group-buy dialog.
     */
    private Button addCartView, buyView, groupBuyOkView;

    /**
     * shelfView is shown and both purchase buttons are disabled when the product status is
     * anything other than "1".
     */
    private TextView shelfView, groupBuyPriceView, marketPriceView;
    private ScrollView skuScrollView;

    private ImageView goodsImage, groupBuyGoodsImage;

    /**
     * Moves between the first and the second fragment page and reports each switch to the notifier
     * set in initView.
     */
    private DragLayout dragLayout;

    /**
     * Container of the first fragment; its top and height are the reference points passed to
     * calculateHeight.
     */
    private FrameLayout frameLayout;

    /**
     * Both are taken from the menu action views, so they stay null until onCreateOptionsMenu has
     * run.
     */
    private ImageView homeView, cartView;

    /**
     * Also assigned only when the menu is built; setBadgeViewCount skips all work while it is
     * still null.
     */
    private TextView bagdeView;

    private GoodsFirstFragment goodsFirstFragment;
    private GoodsSecondFragment goodsSecondFragment;

    /**
     * titleline appears once the toolbar is mostly opaque; pointView is a dot shown when
     * getHasmsg() is above zero and hidden when the service button is used.
     */
    private View titleline;
    private View popView;
    private View pointView;

    private LinearLayout groupBuySkuView;

    private TextView groupBuyGoodsNameView;

    /**
     * popupWindow holds the regular attribute picker and skuDialog the group-buy picker; both are
     * anchored full width at the bottom of the screen.
     */
    private Dialog popupWindow, skuDialog;

    /**
     * skuStock is the upper bound for skuGoodsNumber, taken from the product or from the matched
     * SKU; scrollHeight is the last scroll offset reported by the first fragment.
     */
    private int skuStock, scrollHeight;

    /**
     * 0 means the regular picker adds to the cart, 1 means it checks out directly, and 2 selects
     * the group-buy branch in skuClick.
     */
    private int popWindowState;

    /**
     * Kept at 1 or more by changeGoodsNuber and capped at skuStock by plusClick and by each SKU
     * change.
     */
    private int skuGoodsNumber = 1;//sku数量

    /**
     * Every button built by addChildTo, in build order; selectAttribute walks this whole list on
     * each click.
     */
    private List<CustomButton> attributeButtons = new ArrayList<CustomButton>();

    /**
     * Login state seen last; onResume compares it with the current state and reloads the product
     * when the two differ.
     */
    private boolean isLogin = false;

    private String goodsId;

    private UmShareUtils umShareUtils;

    /**
     * Price shown when the picker opens; it starts as the product price and is replaced by the
     * price of a matched SKU.
     */
    private String mPrice = "";

    /**
     * Last product response, null until the first ShopBean arrives, which is why the click
     * handlers check it before use.
     */
    private ShopBean shopBean;

    /**
     * Attribute key to chosen value; put replaces an earlier value, so each key holds at most one
     * choice.
     */
    private Map<String, String> selectedAttributes = new HashMap<>();

    /**
     * Attribute key to its distinct values across all SKUs, built by initAttribute; its size is
     * the number of choices a full selection needs.
     */
    private Map<String, ArrayList<String>> skuAttribute = new HashMap<>();

    /**
     * The next three fields mirror selectedAttributes, attributeButtons and skuAttribute for the
     * group-buy picker.
     */
    private Map<String, String> groupBuySelectedAttributes = new HashMap<>();

    private List<CustomButton> groupBuyAttributeButtons = new ArrayList<>();

    private Map<String, ArrayList<String>> groupBuySkuAttribute = new HashMap<>();

    /**
     * groupBuySkuId is set only when a group-buy selection matches a SKU and stays empty before
     * that; groupBuyGoodsId comes from the product response.
     */
    private String groupBuySkuId = "", groupBuyGoodsId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods);
        shelfView = (TextView) findViewById(R.id.shelfView);

        addCartView = (Button) findViewById(R.id.addCartView);

        buyView = (Button) findViewById(R.id.buyView);
        pointView = findViewById(R.id.pointView);
        titleline = findViewById(R.id.title_line);

        // Without extras goodsId stays null and is still passed to the fragments and appended to
        // the product URL.
        if (getIntent().getExtras() != null) {
            goodsId = getIntent().getExtras().getString("goods_id");
        }
        // Fragments are created and added here, before any response, so onSuccess can hand the
        // product to goodsFirstFragment.
        initView(goodsId);
        // The group-buy dialog is built before the product request so its views exist when
        // onSuccess fills them.
        initGroupBuySkuDialog();

        getGoodsInfo();
        // Recorded so onResume can detect a login or logout that happened on another screen.
        isLogin = JumpLoginUtils.isLogin();
        // Inflated without a parent because the dialog below takes it as content view.
        popView = getLayoutInflater().inflate(R.layout.goods_sku, null);

        attributeView = (LinearLayout) popView.findViewById(R.id.attributeView);
        minusView = (Button) popView.findViewById(R.id.minusView);
        plusView = (Button) popView.findViewById(R.id.plusView);
        skuGoodsNumberView = (TextView) popView.findViewById(R.id.skuGoodsNumberView);
        stockView = (TextView) popView.findViewById(R.id.stockView);
        priceView = (TextView) popView.findViewById(R.id.priceView);
        shareCoinsGoodsPrice = (LinearLayout) popView.findViewById(R.id.shareCoinsGoodsPrice);
        price = (TextView) popView.findViewById(R.id.price);
        needShareCoins = (TextView) popView.findViewById(R.id.needShareCoins);

        shareCoinsNotEnough = (TextView) popView.findViewById(R.id.shareCoinsNotEnough);
        goodsImage = (ImageView) popView.findViewById(R.id.goodsImage);
        okView = (Button) popView.findViewById(R.id.okView);
        skuScrollView = (ScrollView) popView.findViewById(R.id.skuScrollView);

        buyNumberView = (LinearLayout) popView.findViewById(R.id.buyNumberView);

        // Back and touches outside both close the sheet.
        popupWindow = new Dialog(this, R.style.ActionSheetDialogStyle);
        popupWindow.setContentView(popView);
        popupWindow.setCancelable(true);

        popupWindow.setCanceledOnTouchOutside(true);

        // 获取对话框当前的参数值
        Window dialogWindow = popupWindow.getWindow();
        // Zero decor padding, bottom gravity and a MATCH_PARENT width make the dialog span the
        // whole bottom edge of the screen.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        // The toolbar starts transparent with a gray back icon; calculateHeight later fades it to
        // white as the page scrolls.
        toolbar.setBackgroundResource(R.color.transparent);
        toolbar.setNavigationIcon(R.drawable.toolbar_back_gray);

        setTitle("");
    }

    /**
     * Comments are loaded by the first fragment; this is called from its attach callback, so the
     * fragment exists when it runs.
     */
    private void getGoodsComment(String goodsId) {
        if (goodsFirstFragment != null)
            goodsFirstFragment.getGoodsComment(goodsId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the page so the cart badge reflects changes made elsewhere.
        super.onResume();
        getGoodsCount();
        // After a WeChat share, the coin reward is requested once and the flag cleared, so later
        // resumes don't repeat it.
        if (ShareControlActivity.shareUtils != null && ShareControlActivity.isWeixinShare()) {
            refreshCoin();
            ShareControlActivity.setWeixinShare(false);
        }
        // A change in login state refetches the product, since the response depends on the access
        // token.
        if (isLogin != JumpLoginUtils.isLogin()) {
            isLogin = JumpLoginUtils.isLogin();
            getGoodsInfo();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_store, menu);
        // Both menu items get custom action views so their icons can be swapped by
        // calculateHeight.
        setUpCartMenuItem(menu);
        setHomeMenuItem(menu);
        return true;
    }

    /**
     * Replaces the cart item with the cart_badge layout and keeps its icon and badge views for
     * later updates.
     */
    private void setUpCartMenuItem(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menuCart);
        menuItem.setActionView(R.layout.cart_badge);
        View view = MenuItemCompat.getActionView(menuItem);
        cartView = (ImageView) view.findViewById(R.id.cartView);
        bagdeView = (TextView) view.findViewById(R.id.badgeView);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Proceeds only when jumpLoginForResult returns false; request code 1000 is the
                // one handled in onActivityResult.
                if (!JumpLoginUtils.jumpLoginForResult(GoodsActivity.this, 1000)) {
                    // The same code recorded as an event is appended to the cart URL as the spm
                    // parameter.
                    IncidentRecordUtils.recordIncidentNew(GoodsActivity.this, "2", "57.1.1");
                    Intent intent = new Intent(GoodsActivity.this, UrlWebViewActivity.class);
                    intent.putExtra("url", ApiDefine.KRAPI_CART + "?spm=57.1.1");
                    intent.putExtra("title", getText(R.string.main_cart));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Replaces the home item with a custom layout; a click records an event and opens MainActivity
     * with index 0.
     */
    private void setHomeMenuItem(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menuHome);
        menuItem.setActionView(R.layout.store_home_menu);
        View view = MenuItemCompat.getActionView(menuItem);
        homeView = (ImageView) view.findViewById(R.id.homeView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IncidentRecordUtils.recordIncidentNew(GoodsActivity.this, "2", "56.1.2");
                Intent intent = new Intent(GoodsActivity.this, MainActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });
    }

    /**
     * Creates both fragments for goodsId, wires the first fragment's scroll and attach callbacks,
     * and hooks the drag layout into the toolbar fade.
     */
    private void initView(final String goodsId) {
        goodsFirstFragment = GoodsFirstFragment.newInstance(goodsId);
        goodsSecondFragment = GoodsSecondFragment.newInstance(goodsId);

        goodsFirstFragment.setOnFragmentScrollListener(this);
        // Comments are requested only after the first fragment is attached, so getGoodsComment has
        // a live fragment to call.
        goodsFirstFragment.setOnAttachListener(new GoodsFirstFragment.OnAttachListener() {
            @Override
            public void onAttach() {
                getGoodsComment(goodsId);
            }
        });

        frameLayout = (FrameLayout) findViewById(R.id.firstFragment);
        // Both fragments are added in one transaction, one per container.
        getSupportFragmentManager().beginTransaction().add(R.id.firstFragment, goodsFirstFragment)
                .add(R.id.secondFragment, goodsSecondFragment).commit();
        // On the second page the whole frame height is passed, pushing the toolbar toward fully
        // opaque; back on the first page 0 is passed.
        DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                calculateHeight(frameLayout.getHeight());
            }

            @Override
            public void onDragFirst() {
                calculateHeight(0);
            }
        };
        dragLayout = (DragLayout) findViewById(R.id.dragLayout);
        dragLayout.setNextPageListener(nextIntf);
        // Returning false leaves the touch to DragLayout; the listener only recomputes the toolbar
        // fade from the frame's current top.
        dragLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                calculateHeight(frameLayout.getTop());
                return false;
            }
        });
    }

    /**
     * Counts above 99 show "...", counts from 1 to 99 show the number, and 0 or less hides the
     * badge; for example 120 shows "..." and 42 shows "42".
     */
    private void setBadgeViewCount(int count) {
        if (bagdeView != null)
            if (count > 0) {
                bagdeView.setVisibility(View.VISIBLE);
                if (count > 99) {
                    bagdeView.setText("...");
                } else {
                    bagdeView.setText(String.valueOf(count));
                }
            } else {
                bagdeView.setVisibility(View.GONE);
            }
    }

    /**
     * 获取购物车商品件数
     */
    private void getGoodsCount() {
        GsonRequestHelper helper = new GsonRequestHelper(this);
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        helper.sendPOSTRequest(ApiDefine.KRAPI_CART_GOODS_TOTAL, CartGoodsBean.class, map, false, null);
        helper.setOnResponseListener(this);
    }

    /**
     * goodsId is appended to the URL; the ShopBean reply rebuilds the page and both pickers in
     * onSuccess.
     */
    private void getGoodsInfo() {
        GsonRequestHelper helper = new GsonRequestHelper(this);
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        helper.sendPOSTRequest(ApiDefine.KRAPI_GOODS + goodsId, ShopBean.class, map, true, null);
        helper.setOnResponseListener(this);
    }

    /**
     * Opens the regular picker in add-to-cart mode after login; nothing opens until the product
     * has loaded.
     */
    public void addCartClick(View view) {
        IncidentRecordUtils.recordIncidentNew(this, "2", "57.3.4");
        if (!JumpLoginUtils.jumpLoginForResult(this, 1000)) {
            buyNumberView.setVisibility(View.VISIBLE);
            if (shopBean != null) {
                // A product without SKUs has no attribute rows, so the scroll area is shrunk to
                // 100dp.
                if (shopBean.getData().getSku().size() <= 0)
                    skuScrollView.getLayoutParams().height = dp2px(100);
                popWindowState = 0;
                // mPrice holds either the product price or the price of the last matched SKU.
                priceView.setText(getString(R.string.str_price, mPrice));
                popupWindow.show();
            }
        }
    }

    /**
     * Same as addCartClick but sets state 1, so confirming goes straight to checkout.
     */
    public void buyClick(View view) {
        IncidentRecordUtils.recordIncidentNew(this, "2", "57.3.5");
        if (!JumpLoginUtils.jumpLoginForResult(this, 1000)) {
            buyNumberView.setVisibility(View.VISIBLE);
            if (shopBean != null) {
                if (shopBean.getData().getSku().size() <= 0)
                    skuScrollView.getLayoutParams().height = dp2px(100);
                popWindowState = 1;
                priceView.setText(getString(R.string.str_price, mPrice));
                popupWindow.show();
            }
        }
    }

    /**
     * Only checks login and opens the group-buy dialog; prices shown there come from onSuccess and
     * the dialog's own buttons.
     */
    public void groupBuyClick(View view, String price) {
        if (!JumpLoginUtils.jumpLoginForResult(this, 1000)) {
            showGroupBuySkuDialog();
        }
    }

    /**
     * Groups SKU attributes by key with duplicate values dropped; SKUs red/M and red/L give color
     * to [red] and size to [M, L]. The map is a HashMap, so the order of rows built from it is not
     * fixed.
     */
    private void initAttribute(Map<String, ArrayList<String>> attributeMap,
                               List<ShopBean.DataEntity.SkuEntity> skuEntities) {
        attributeMap.clear();
        for (int i = 0; i < skuEntities.size(); i++) {
            for (int j = 0; j < skuEntities.get(i).getAttributes().size(); j++) {
                if (attributeMap.containsKey(skuEntities.get(i).getAttributes().get(j).getKey())) {
                    if (!attributeMap.get(skuEntities.get(i).getAttributes().get(j).getKey())
                            .contains(skuEntities.get(i).getAttributes().get(j).getValue())) {
                        attributeMap.get(skuEntities.get(i).getAttributes().get(j).getKey()).add(skuEntities.get(i)
                                .getAttributes().get(j).getValue());
                    }
                } else {
                    ArrayList<String> value = new ArrayList<>();
                    value.add(skuEntities.get(i).getAttributes().get(j).getValue());
                    attributeMap.put(skuEntities.get(i).getAttributes().get(j).getKey(), value);
                }
            }
        }
    }

    /**
     * Rebuilds the regular picker: for each attribute key a label, a flow row of value buttons and
     * a divider line.
     */
    private void addChildTo() {
        attributeButtons.clear();
        attributeView.removeAllViews();
        int buttonId = 0;
        for (final Map.Entry<String, ArrayList<String>> entry : skuAttribute.entrySet()) {
            TextView textView = new TextView(this);
            textView.setText(entry.getKey());
            textView.setTextColor(getResources().getColor(R.color.black_other));
            textView.setTextSize(14);
            textView.setSingleLine();
            textView.setTextIsSelectable(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(dp2px(14), dp2px(15), 0, dp2px(10));
            textView.setLayoutParams(layoutParams);
            attributeView.addView(textView);
            FlowTagLayout flowLayout = new FlowTagLayout(this);
            for (int j = 0; j < entry.getValue().size(); j++) {
                final CustomButton btn = new CustomButton(this);
                btn.setTextSize(12);
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup
                        .MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                marginLayoutParams.setMargins(dp2px(14), 0, 0, dp2px(10));
                btn.setLayoutParams(marginLayoutParams);
                btn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                btn.setTextColor(getResources().getColorStateList(R.color.selector_shop_attribute_color));
                btn.setBackgroundResource(R.drawable.selector_shop_attribute);
                // The tag carries the attribute key and the text the value; the click handler and
                // selectAttribute read both back.
                btn.setTag(entry.getKey());
                // Ids count up from 0 across all rows and restart at 0 on each rebuild.
                btn.setId(buttonId++);
                btn.setPadding(dp2px(10), dp2px(5), dp2px(10), dp2px(5));
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click toggles the button: selecting stores its value under its key,
                        // deselecting removes the key.
                        if (view.isSelected()) {
                            view.setSelected(false);
                            selectedAttributes.remove(view.getTag().toString());
                        } else {
                            view.setSelected(true);
                            selectedAttributes.put(view.getTag().toString(), ((TextView) view).getText().toString());
                        }

                        // Enabled and selected states are recomputed for every button before
                        // prices are updated.
                        selectAttribute(selectedAttributes, attributeButtons, shopBean.getData().getSku(), view);

                        // A full selection is one value for every key; only then is a matching SKU
                        // looked up.
                        if (selectedAttributes.size() >= skuAttribute.size()) {
                            int skuId = getSkuId(selectedAttributes, skuAttribute.size(), shopBean.getData().getSku());
                            // -1 means no SKU has all chosen values; price, stock and coin views
                            // then keep their earlier values.
                            if (skuId >= 0) {
                                ShopBean.DataEntity.SkuEntity skuEntity = shopBean.getData().getSku().get(skuId);
                                skuStock = skuEntity.getStock();
                                mPrice = skuEntity.getPrice();
                                priceView.setText(getString(R.string.str_price,
                                        skuEntity.getPrice()));
                                stockView.setText(getString(R.string.str_sku_stock));
                                price.setText(skuEntity.getPrice());
                                needShareCoins.setText(skuEntity.getGoods_unicoin() + "");
                                // Confirm is disabled when the user's coins fall short of the
                                // SKU's coin price; the message shows the balance and the
                                // difference.
                                if (shopBean.getData().getUser_unicoin() < skuEntity.getGoods_unicoin()) {
                                    shareCoinsNotEnough.setVisibility(View.VISIBLE);
                                    shareCoinsNotEnough.setText(getString(R.string.str_sharecoins_not_enough, shopBean.getData().getUser_unicoin(), skuEntity.getGoods_unicoin() - shopBean.getData().getUser_unicoin()));
                                    okView.setEnabled(false);
                                } else {
                                    shareCoinsNotEnough.setVisibility(View.GONE);
                                    okView.setEnabled(true);
                                }

                                // The count is clipped to the new SKU's stock, then
                                // changeGoodsNuber lifts it back to at least 1 and refreshes the
                                // minus button.
                                if (skuGoodsNumber > skuStock)
                                    skuGoodsNumber = skuStock;
                                changeGoodsNuber();

                            }
                            // For products whose own coin price is 0, confirm is enabled after any
                            // full selection.
                            if (shopBean.getData().getGoods_unicoin() == 0) {
                                okView.setEnabled(true);
                            }
                        } else {
                            skuStock = shopBean.getData().getStock();
                            mPrice = shopBean.getData().getPrice();
                            priceView.setText(getString(R.string.str_price,
                                    shopBean.getData().getPrice()));
                            stockView.setText(getString(R.string.str_sku_stock));
                            price.setText(shopBean.getData().getPrice());
                            needShareCoins.setText(shopBean.getData().getGoods_unicoin() + "");
                            shareCoinsNotEnough.setVisibility(View.GONE);

                            if (skuGoodsNumber > skuStock)
                                skuGoodsNumber = skuStock;
                            changeGoodsNuber();
                            okView.setEnabled(false);
                        }
                    }
                });
                btn.setText(entry.getValue().get(j));
                attributeButtons.add(btn);
                flowLayout.addView(btn);
            }
            attributeView.addView(flowLayout);

            // A 0.5dp divider closes each attribute row.
            View lineView = new View(this);
            lineView.setBackgroundResource(R.color.recyclerview_divider);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    dp2px(0.5f));
            lp.setMargins(0, dp2px(5), 0, 0);
            lineView.setLayoutParams(lp);
            attributeView.addView(lineView);
        }
    }

    /**
     * Copies each SKU's attribute list into its attributesMap so selectAttribute can look values
     * up by key; a null list is skipped and a repeated key keeps its last value.
     */
    private void initSkuAttributes(List<ShopBean.DataEntity.SkuEntity> skuEntities) {
        if (skuEntities != null)
            for (int i = 0; i < skuEntities.size(); i++) {
                for (int j = 0; j < skuEntities.get(i).getAttributes().size(); j++) {
                    skuEntities.get(i).attributesMap.put(skuEntities.get(i).getAttributes().get(j).getKey(),
                            skuEntities.get(i).getAttributes().get(j).getValue());
                }
            }
    }

    /**
     * @param flag true 将所有可选按钮设为可选状态，选中的设为非选中状态
     */
    private void initButtons(List<CustomButton> buttons, boolean flag) {
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setEnabled(flag);
            buttons.get(i).setSelected(false);
        }
    }

    /**
     * Returns the index of the first SKU whose every attribute equals, ignoring case, the chosen
     * value for its key, or -1. With {color: red, size: L} and SKUs [red/M, red/L], index 0 fails
     * on size and the result is 1; a key missing from the selection never matches.
     */
    private int getSkuId(Map<String, String> selected, int count, List<ShopBean.DataEntity.SkuEntity> skuEntities) {
        int skuId = -1;
        // A selection smaller than count returns -1 without scanning.
        if (selected.size() >= count) {
            for (int i = 0; i < skuEntities.size(); i++) {
                boolean isBreak = false;
                for (int j = 0; j < skuEntities.get(i).getAttributes().size(); j++) {
                    if (!skuEntities.get(i).getAttributes().get(j).getValue()
                            .equalsIgnoreCase(selected.get(skuEntities.get(i).getAttributes().get(j).getKey()))) {
                        isBreak = true;
                        break;
                    }
                }
                if (!isBreak) {
                    skuId = i;
                    break;
                }
            }
        }
        return skuId;
    }

    /**
     * An empty selection enables all buttons; otherwise all start disabled except the clicked one,
     * then each is enabled if it can pair with a chosen value.
     */
    private void selectAttribute(Map<String, String> selected, List<CustomButton> buttons,
                                 List<ShopBean.DataEntity.SkuEntity> skuEntities, View view) {
        if (selected.size() <= 0) {
            initButtons(buttons, true);
        } else {
            initButtons(buttons, false);
            view.setEnabled(true);
            // For each chosen key and value, buttons of other keys are enabled when some SKU with
            // stock above 0 has both that button's value and the chosen value.
            for (Map.Entry<String, String> entry : selected.entrySet()) {
                for (int i = 0; i < buttons.size(); i++) {
                    if (!buttons.get(i).getTag().toString().equalsIgnoreCase(entry.getKey())) {
                        String attributeKey = buttons.get(i).getTag().toString();
                        String attributeValue = buttons.get(i).getText().toString();
                        for (int j = 0; j < skuEntities.size(); j++) {
                            if (attributeValue.equalsIgnoreCase(skuEntities.get(j).attributesMap
                                    .get(attributeKey)) && entry.getValue().equalsIgnoreCase(skuEntities.get(j)
                                    .attributesMap.get(entry.getKey())) && skuEntities.get(j)
                                    .getStock() > 0) {
                                buttons.get(i).setEnabled(true);
                            }
                        }
                    } else {
                        if (selected.size() == 1)
                            buttons.get(i).setEnabled(true);
                        if (buttons.get(i).getText().toString().equalsIgnoreCase(entry.getValue()))
                            buttons.get(i).setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * Truncates toward zero; at density 2.0, 0.5dp gives 1 pixel and 100dp gives 200.
     */
    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }

    /**
     * Stores the first fragment's scroll offset, then recomputes the fade against the frame's top.
     */
    @Override
    public void fragmentScroll(View view) {
        scrollHeight = view.getScrollY();
        calculateHeight(frameLayout.getTop());
    }

    /**
     * The distance between scroll offset and frame position over 100dp, capped at 1, sets the
     * white toolbar's alpha. At density 2.0, a scroll of 120 with top 0 gives 0.6 and alpha 153,
     * so dark icons and the divider show; a scroll of 100 gives alpha 127 and gray icons.
     */
    private void calculateHeight(int frameHeight) {
        float height = scrollHeight - frameHeight;
        float fraction = Math.min(Math.abs(height) / dp2px(100), 1);
        int alpha = (int) (255 * fraction);
        toolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        if (alpha > 150) {
            homeView.setImageResource(R.drawable.store_home_black);
            cartView.setImageResource(R.drawable.store_cart_black);
            toolbar.setNavigationIcon(R.drawable.toolbar_back);
            titleline.setVisibility(View.VISIBLE);
        } else {
            homeView.setImageResource(R.drawable.store_home_gray);
            cartView.setImageResource(R.drawable.store_cart_gray);
            toolbar.setNavigationIcon(R.drawable.toolbar_back_gray);
            titleline.setVisibility(View.GONE);
        }
    }

    /**
     * Confirm of the regular picker; acts only on a full selection and closes the sheet in every
     * other case.
     */
    public void skuClick(View view) {
        if (selectedAttributes.size() >= skuAttribute.size()) {
            int skuId = getSkuId(selectedAttributes, skuAttribute.size(), shopBean.getData().getSku());

            // With SKUs present but none matching, it returns early and the sheet stays open.
            if (skuId < 0 && shopBean.getData().getSku().size() > 0) {
                return;
            }
            // Products without SKUs send an empty SKU id, which addCart and checkout then leave
            // out.
            String selectSkuId = "";
            if (shopBean.getData().getSku().size() > 0 && skuId >= 0) {
                selectSkuId = shopBean.getData().getSku().get(skuId).getId();
            }

            IncidentRecordUtils.recordIncidentNew(this, "2", "113.3.1");
            // popWindowState picks the request made with the current count.
            switch (popWindowState) {
                case 0:
                    addCart(goodsId, selectSkuId, String.valueOf(skuGoodsNumber));
                    break;
                case 1:
                    checkout(goodsId, selectSkuId, String.valueOf(skuGoodsNumber));
                    break;
                case 2:
                    groupBuy(goodsId, groupBuySkuId, shopBean.getData().getGroupbuy().getGroupbuy_goods_id());
                    break;
            }
        }
        popupWindow.dismiss();
    }

    /**
     * 添加到购物车
     */
    private void addCart(String goodsId, String sku, String count) {
        Map<String, String> map = new HashMap<>();
        map.put("product_id", goodsId);
        if (!TextUtils.isEmpty(sku))
            map.put("sku_id", sku);
        map.put("count", count);
        map.put("access_token", SPHelper.getAccess_token());

        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_GO0DS_CART, CartBean.class, map, true, null);
        helper.setOnResponseListener(this);
    }

    /**
     * changeGoodsNuber stops the count from going below 1.
     */
    public void minusClick(View view) {
        skuGoodsNumber--;
        changeGoodsNuber();
        IncidentRecordUtils.recordIncidentNew(this, "2", "113.2.1");
    }

    /**
     * Going past skuStock clips the count back and shows a toast.
     */
    public void plusClick(View view) {
        skuGoodsNumber++;
        if (skuGoodsNumber > skuStock) {
            skuGoodsNumber = skuStock;
            Toast.makeText(this, "已超出库存数量", Toast.LENGTH_SHORT).show();
        }
        changeGoodsNuber();
        IncidentRecordUtils.recordIncidentNew(this, "2", "113.2.2");
    }

    /**
     * At 1 the minus button is disabled; any lower value is lifted to 1.
     */
    private void changeGoodsNuber() {
        if (skuGoodsNumber <= 1) {
            skuGoodsNumber = 1;
            minusView.setEnabled(false);
        } else {
            minusView.setEnabled(true);
        }
        skuGoodsNumberView.setText(String.valueOf(skuGoodsNumber));
    }

    /**
     * Needs login, a loaded product and share data; the product id is passed twice, once for the
     * poster content and once in the share call.
     */
    public void shareClick(View view) {
        if (!JumpLoginUtils.jumpLoginForResult(this, 1000) && shopBean != null &&
                shopBean.getData().getShare_data() != null) {
            ShareControlActivity.setHaiBaoShareContent("product", shopBean.getData().getId());
            ShareControlActivity.share("goods", page_url, this, shopBean.getData()
                            .getShare_data().getUrl(),
                    shopBean.getData().getShare_data().friend_url,
                    shopBean.getData().getShare_data().getTitle(),
                    shopBean.getData().getShare_data().getContent(),
                    shopBean.getData().getShare_data().getImage(), true,
                    shopBean.getData().getImage(), shopBean.getData().getId(), true, goodsId,
                    shopBean.getData().getShare_data().getTitle(), shopBean.getData().getShare_data().getType());
        }
    }

    /**
     * Opens the store page URL from the response once the product has loaded.
     */
    public void storeClick(View view) {
        IncidentRecordUtils.recordIncidentNew(this, "2", "57.3.2");
        if (shopBean != null) {
            UrlJumpUtils.urlJump(page_url, this, shopBean.getData().getStore().getUrl());
        }
    }

    /**
     * Closes the regular picker without sending anything.
     */
    public void popClick(View view) {
        popupWindow.dismiss();
    }

    /**
     * Hides the message dot once login passes, then opens the chat only when the product has an
     * org id.
     */
    public void serviceClick(View view) {
        if (JumpLoginUtils.jumpLoginForResult(this, 1000))
            return;
        pointView.setVisibility(View.GONE);
        if (shopBean != null && !TextUtils.isEmpty(shopBean.getData().getOrgId())) {
            Intent intent = new Intent(this, CustomerChatActivity.class);
            intent.putExtra("orgId", shopBean.getData().getOrgId());
            intent.putExtra("storeName", shopBean.getData().getStore().getName());
            // chat_params is the value of that query parameter inside the product's chat URL.
            intent.putExtra("chat_params", Utils.getURLRequest(shopBean.getData().chat_url, "chat_params"));
            IncidentRecordUtils.LoadingIncident(this, getIntent().getStringExtra("page_url"), shopBean.getData().chat_url);
            startActivity(intent);
        }
    }

    /**
     * Nothing happens when a share starts.
     */
    @Override
    public void onStartShare() {

    }

    /**
     * Registers the share first, then asks for the share-coin reward; its ShareCoinBean reply
     * shows a dialog in onSuccess.
     */
    private void refreshCoin() {
        updateShareUser();
        GsonRequestHelper helper = new GsonRequestHelper(this);
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        map.put("share_type", "goods");
        helper.sendPOSTRequest(ApiDefine.KRAPI_SHARE_COIN, ShareCoinBean.class, map, true, null);
        helper.setOnResponseListener(this);
    }

    /**
     * 更新分享用户
     */
    private void updateShareUser() {
        GsonRequestHelper helper = new GsonRequestHelper(this);
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        map.put("goods_id", goodsId);
        helper.sendPOSTRequest(ApiDefine.KRAPI_GOODS_SHARE_CREATE, ShareUserCreateBean.class, map, false,
                null);
        helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onError(VolleyError volleyError) {

            }

            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    if (((ShareUserCreateBean) o).getRet() == 0) {
                        if (goodsFirstFragment != null)
                            goodsFirstFragment.getShareUser();
                    }
                }
            }
        });
    }

    /**
     * Single-item order in items[0][...] form fields; the CheckOutBean reply opens the order page
     * in onSuccess.
     */
    private void checkout(String productId, String sku, String count) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        map.put("items[0][product_id]", productId);
        if (!TextUtils.isEmpty(sku))
            map.put("items[0][sku_id]", sku);
        map.put("items[0][count]", count);

        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_CHECKOUT, CheckOutBean.class, map, true, null);
        helper.setOnResponseListener(this);
    }

    /**
     * Same endpoint as checkout, with a count fixed at 1 plus the group-buy type and goods id.
     */
    private void groupBuy(String productId, String sku, String goodsId) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", SPHelper.getAccess_token());
        map.put("items[0][product_id]", productId);
        map.put("items[0][count]", "1");
        if (!TextUtils.isEmpty(sku))
            map.put("items[0][sku_id]", sku);
        map.put("type", "groupbuy");
        map.put("groupbuy_goods_id", goodsId);

        GsonRequestHelper helper = new GsonRequestHelper(this);
        helper.sendPOSTRequest(ApiDefine.KRAPI_CHECKOUT, CheckOutBean.class, map, true, null);
        helper.setOnResponseListener(this);
    }

    /**
     * Failed requests produce no message or retry here.
     */
    @Override
    public void onError(VolleyError volleyError) {

    }

    /**
     * Routes each reply by its bean class; a null reply is ignored.
     */
    @Override
    public void onSuccess(Object o) {
        if (o != null) {
            if (o instanceof ShopBean) {
                shopBean = (ShopBean) o;
                // The new bean replaces shopBean even when ret is not 0, but the page is only
                // rebuilt for ret 0.
                if (shopBean.getRet() == 0) {
                    goodsFirstFragment.init(shopBean);

                    if ("1".equalsIgnoreCase(shopBean.getData().getStatus())) {
                        shelfView.setVisibility(View.GONE);
                        addCartView.setEnabled(true);
                        buyView.setEnabled(true);
                    } else {
                        shelfView.setVisibility(View.VISIBLE);
                        addCartView.setEnabled(false);
                        buyView.setEnabled(false);
                    }

                    if (shopBean.getData().getHasmsg() > 0) {
                        pointView.setVisibility(View.VISIBLE);
                    } else {
                        pointView.setVisibility(View.GONE);
                    }

                    // Stock is reset to the product level because any earlier SKU choice no longer
                    // applies.
                    skuStock = shopBean.getData().getStock();

                    // Without SKUs nothing has to be chosen, so confirm is enabled at once.
                    if (shopBean.getData().getSku().size() <= 0)
                        okView.setEnabled(true);
                    mPrice = shopBean.getData().getPrice();
                    // Coin-priced products show price plus coins instead of the plain price, and
                    // both purchase buttons are disabled when the balance is short.
                    if (shopBean.getData().getGoods_unicoin() > 0) {

                        priceView.setVisibility(View.GONE);
                        shareCoinsGoodsPrice.setVisibility(View.VISIBLE);
                        price.setText(shopBean.getData().getPrice());
                        needShareCoins.setText(shopBean.getData().getGoods_unicoin() + "");
                        if (shopBean.getData().getUser_unicoin() < shopBean.getData().getGoods_unicoin()) {
                            shareCoinsNotEnough.setVisibility(View.VISIBLE);
                            shareCoinsNotEnough.setText(getString(R.string.str_sharecoins_not_enough, shopBean.getData().getUser_unicoin(), shopBean.getData().getGoods_unicoin() - shopBean.getData().getUser_unicoin()));
                            addCartView.setEnabled(false);
                            buyView.setEnabled(false);
                        } else {
                            shareCoinsNotEnough.setVisibility(View.GONE);
                        }
                    } else {
                        priceView.setText(getString(R.string.str_price,
                                shopBean.getData().getPrice()));
                    }
                    stockView.setText(getString(R.string.str_sku_stock));
                    Glide.with(this).load(shopBean.getData().getImage()).
                            placeholder(R.drawable.default_logo).
                            error(R.drawable.default_logo).
                            into(goodsImage);
                    // Order matters: the key map is built first, then each SKU's attributesMap
                    // used by selectAttribute, then the buttons drawn from the key map.
                    initAttribute(skuAttribute, shopBean.getData().getSku());
                    initSkuAttributes(shopBean.getData().getSku());
                    addChildTo();
                    // The group-buy dialog is filled only when the product has group-buy data.
                    if (shopBean.getData().getGroupbuy() != null) {
                        if (shopBean.getData().getGroupbuy().sku == null ||
                                shopBean.getData().getGroupbuy().sku.size() < 0)
                            okView.setEnabled(true);
                        Glide.with(this).load(shopBean.getData().getImage()).
                                placeholder(R.drawable.default_logo).
                                error(R.drawable.default_logo).
                                into(groupBuyGoodsImage);
                        groupBuyGoodsNameView.setText(shopBean.getData().getName());
                        groupBuyPriceView.setText(Html.fromHtml(getString(R.string.str_group_buy_price,
                                shopBean.getData().getGroupbuy().getNow_price())));
                        groupBuyGoodsId = shopBean.getData().getGroupbuy().getGroupbuy_goods_id();
                        marketPriceView.setText(getString(R.string.str_group_buy_market_price, shopBean.getData()
                                .getPrice()));
                        // A null SKU list becomes an empty one so the builders below still run and
                        // leave no rows.
                        List<ShopBean.DataEntity.SkuEntity> groupBuySkus = shopBean.getData().getGroupbuy().sku != null
                                ? shopBean.getData().getGroupbuy().sku : new ArrayList<ShopBean.DataEntity.SkuEntity>();
                        initAttribute(groupBuySkuAttribute, groupBuySkus);
                        initSkuAttributes(groupBuySkus);
                        initGroupBuySkuView(groupBuySkuView, groupBuySkus);
                        // With no group-buy SKUs there is nothing to choose, so confirm is enabled
                        // at once.
                        if (groupBuySkus.size() <= 0) {
                            groupBuyOkView.setEnabled(true);
                        }
                    }
                }
            } else if (o instanceof CartGoodsBean) {
                CartGoodsBean bean = (CartGoodsBean) o;
                if (bean.getRet() == 0) {
                    setBadgeViewCount(bean.getData().getCount());
                }
            } else if (o instanceof CartBean) {
                CartBean bean = (CartBean) o;
                // A successful add refreshes the badge; the server message is toasted in both
                // cases.
                if (bean.getRet() == 0) {
                    getGoodsCount();
                }
                Toast.makeText(this, bean.getData().getMsg(), Toast.LENGTH_SHORT).show();
            } else if (o instanceof ShareCoinBean) {
                ShareCoinBean bean = (ShareCoinBean) o;
                // Only a successful reward shows the share-success dialog.
                if (bean.getRet() == 0) {
                    MyDialogTextView d = new MyDialogTextView(this, R.drawable.img_share_success,
                            getResources().getString(R.string.share_earning_success), bean.getData().getMsg());
                    d.show();
                }
            } else if (o instanceof CheckOutBean) {
                CheckOutBean bean = (CheckOutBean) o;
                // Success opens the order page from the returned URL; failure shows the server
                // message.
                if (bean.getRet() == 0) {
                    Intent intent = new Intent(this, UrlWebViewActivity.class);
                    intent.putExtra("url", bean.getData().getUrl());
                    intent.putExtra("title", "确认下单");
                    startActivity(intent);
                } else
                    Toast.makeText(this, bean.getData().getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the share listener and Glide's memory cache when the page closes.
        super.onDestroy();
        ShareControlActivity.removeLisetener();
        Glide.get(this).clearMemory();
        if (umShareUtils != null) {
            umShareUtils.destroyShare();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1000 is the login request used by the click handlers; result 2000 updates the login
        // state and reloads the product, while 1002 reloads unconditionally.
        switch (requestCode) {
            case 1000:
                if (resultCode == 2000) {
                    LogUtils.e("TAG", " goodsFirstFragment onActivityResult");
                    isLogin = JumpLoginUtils.isLogin();
                    getGoodsInfo();
                }
                break;
            case 1002:
                getGoodsInfo();
                break;
        }

        if (umShareUtils != null) {
        }
    }

    /**
     * Builds the group-buy bottom sheet once and keeps its views for onSuccess and
     * initGroupBuySkuView; later calls return at the null check.
     */
    private void initGroupBuySkuDialog() {
        if (skuDialog == null) {
            skuDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.group_buy_sku, null);
            skuDialog.setContentView(view);
            skuDialog.setCancelable(true);

            skuDialog.setCanceledOnTouchOutside(true);

            // 获取对话框当前的参数值
            Window dialogWindow = skuDialog.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);

            groupBuySkuView = (LinearLayout) view.findViewById(R.id.attributeView);
            groupBuyOkView = (Button) view.findViewById(R.id.groupBuyOkView);
            groupBuyOkView.setOnClickListener(this);
            groupBuyGoodsNameView = (TextView) view.findViewById(R.id.groupBuyGoodsNameView);
            groupBuyPriceView = (TextView) view.findViewById(R.id.groupBuyPriceView);
            marketPriceView = (TextView) view.findViewById(R.id.marketPriceView);
            // The market price is drawn struck through, next to the group-buy price.
            marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            groupBuyGoodsImage = (ImageView) view.findViewById(R.id.groupBuyGoodsImage);
        }
    }

    private void showGroupBuySkuDialog() {
        skuDialog.show();
    }

    /**
     * Rebuilds the group-buy picker; unlike addChildTo it also clears the previous selection, and
     * the SKU list is captured for the click handlers.
     */
    private void initGroupBuySkuView(ViewGroup parent, final List<ShopBean.DataEntity.SkuEntity> skuEntities) {
        groupBuySelectedAttributes.clear();
        groupBuyAttributeButtons.clear();
        parent.removeAllViews();
        int buttonId = 0;
        for (final Map.Entry<String, ArrayList<String>> entry : groupBuySkuAttribute.entrySet()) {
            TextView textView = new TextView(this);
            textView.setText(entry.getKey());
            textView.setTextColor(getResources().getColor(R.color.black_other));
            textView.setTextSize(13);
            textView.setSingleLine();
            textView.setTextIsSelectable(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, dp2px(15), 0, dp2px(10));
            textView.setLayoutParams(layoutParams);
            parent.addView(textView);
            FlowTagLayout flowLayout = new FlowTagLayout(this);
            for (int j = 0; j < entry.getValue().size(); j++) {
                final CustomButton btn = new CustomButton(this);
                btn.setTextSize(12);
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup
                        .MarginLayoutParams.WRAP_CONTENT, dp2px(28));
                marginLayoutParams.setMargins(0, 0, dp2px(10), dp2px(10));
                btn.setLayoutParams(marginLayoutParams);
                btn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                btn.setTextColor(getResources().getColorStateList(R.color.selector_shop_attribute_color));
                btn.setBackgroundResource(R.drawable.selector_shop_attribute);
                btn.setTag(entry.getKey());
                btn.setId(buttonId++);
                btn.setPadding(dp2px(10), dp2px(5), dp2px(10), dp2px(5));
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.isSelected()) {
                            view.setSelected(false);
                            groupBuySelectedAttributes.remove(view.getTag().toString());
                        } else {
                            view.setSelected(true);
                            groupBuySelectedAttributes.put(view.getTag().toString(), ((TextView) view).getText()
                                    .toString());
                        }

                        // Same state update as the regular picker, using the group-buy maps and
                        // buttons.
                        selectAttribute(groupBuySelectedAttributes, groupBuyAttributeButtons, skuEntities, view);

                        // On a full selection the price, market price and groupBuySkuId are
                        // updated only when a SKU matches.
                        if (groupBuySelectedAttributes.size() >= groupBuySkuAttribute.size()) {
                            int skuId = getSkuId(groupBuySelectedAttributes, groupBuySkuAttribute.size(), skuEntities);
                            if (skuId >= 0) {
                                ShopBean.DataEntity.SkuEntity skuEntity = skuEntities.get(skuId);
                                groupBuyPriceView.setText(Html.fromHtml(getString(R.string.str_group_buy_price,
                                        skuEntity.now_price)));
                                marketPriceView.setText(getString(R.string.str_group_buy_market_price, skuEntity.getPrice()));
                                groupBuySkuId = skuEntity.getId();
                            }
                            groupBuyOkView.setEnabled(true);
                        } else {
                            groupBuyPriceView.setText(Html.fromHtml(getString(R.string.str_group_buy_price,
                                    shopBean.getData().getGroupbuy().getNow_price())));
                            marketPriceView.setText(getString(R.string.str_group_buy_market_price, shopBean.getData().getPrice()));
                            groupBuyOkView.setEnabled(false);
                        }
                    }
                });
                btn.setText(entry.getValue().get(j));
                groupBuyAttributeButtons.add(btn);
                flowLayout.addView(btn);
            }
            parent.addView(flowLayout);

            View lineView = new View(this);
            lineView.setBackgroundResource(R.color.recyclerview_divider);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    dp2px(0.5f));
            lp.setMargins(0, dp2px(15), 0, 0);
            lineView.setLayoutParams(lp);
            parent.addView(lineView);
        }
    }

    @Override
    public void onClick(View v) {
        // groupBuyOkView is the only view registered with this listener; it sends the group-buy
        // order with the dialog's SKU and goods ids.
        switch (v.getId()) {
            case R.id.groupBuyOkView:
                groupBuy(goodsId, groupBuySkuId, groupBuyGoodsId);
                break;
        }
    }
}
