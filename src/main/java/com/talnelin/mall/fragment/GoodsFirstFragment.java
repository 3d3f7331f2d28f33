/*
 * Shows the first page of a product detail screen: image banner, name with colored label badges,
 * prices, stock, shipping, store, sharers, the latest comment and group-buy and flash-sale panels.
 * The host first creates it with newInstance and later passes the product data to init, which
 * fills the views onCreateView has already looked up. Network replies from GsonRequestHelper all
 * arrive in onSuccess and are dispatched by their bean type. The flash-sale panel and a login
 * prompt are ViewStubs inflated on first use. Two Handlers drive a once-a-second countdown and a
 * popup shown ten seconds before the sale starts; both are cleared when the fragment is destroyed.
 */
package com.talnelin.mall.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.talnelin.mall.GoodsActivity;
import com.talnelin.mall.PanicBuyingActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.UrlWebViewActivity;
import com.talnelin.mall.adapter.GoodsShareUserAdapter;
import com.talnelin.mall.bean.GoodCommentListBean;
import com.talnelin.mall.bean.GoodsCollectSuccessBean;
import com.talnelin.mall.bean.PromotionRushBean;
import com.talnelin.mall.bean.ShareUserBean;
import com.talnelin.mall.bean.ShopBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.listener.MessageResponeListener;
import com.talnelin.mall.model.GoodsModel;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.ContentUtil;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.utils.Utils;
import com.talnelin.mall.widget.CustScrollView;
import com.talnelin.mall.widget.MyLayoutManager;
import com.talnelin.mall.widget.PromotionDialog;
import com.talnelin.mall.widget.ResizableImageView;
import com.talnelin.mall.widget.ShopImageHolderView;

import io.techery.properratingbar.ProperRatingBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;

/**
 * The fragment is the response listener for every GsonRequestHelper it creates, so each reply type
 * needs its own branch in onSuccess. It is also the click listener for the collection button and
 * the three group-buy controls, which onClick tells apart by view id.
 */
public class GoodsFirstFragment extends Fragment implements GsonRequestHelper.OnResponseListener,View.OnClickListener {
    private ConvenientBanner convenientBanner;
    private TextView marketPriceView, rebateView, stockView, priceView, shippingView, shippingAddressView, noticeView;
    private TextView couponView;
    private Dialog couponDialog;
    private TextView goodsName;
    public View has_comment_layout, no_comment_layout;
    public TextView tv_comment_size,tv_comment_user,tv_comment_content,tv_created_time;
    private ProperRatingBar good_ratingbar;
    private RecyclerView shareUserView;
    private LinearLayout goods_identify_icons;
    private LinearLayout goods_collection;
    private ImageView goods_collection_img;
    private TextView goods_collection_text;
    private LinearLayout shareLayout;
    private TextView shareNumberView, limitView;
    private LinearLayout jumpView;
    private TextView timeView;
    private ImageView explanationView;
    private ImageView img_share;
    private TextView buyInfoView;
    private ResizableImageView moreGroupView;

    private ShopBean shopBean;
    private String goodsId;

    private SimpleDateFormat format;
    private Date date;
    public View fragmentView;
    private ImageView storeIconView;
    private ViewStub viewStub;
    private ViewStub loginView;
    private TextView promotionNeedView;
    private TextView promotionHasView;
    private TextView getCoinsView;
    private TextView promotionTimeView;
    private View promotionView;
    private TextView storeNameView;
    private TextView jumpStoreView;

    /**
     * Whether the product is in the user's collection. It is set from the product data in init and
     * flipped by the collect and cancel callbacks, and onClick reads it to choose which request to
     * send.
     */
    private boolean isSelect;

    private ViewGroup groupBuyView;
    private TextView joinView;
    private TextView groupBuyTimeView;
    private TextView needShareCoins;
    private TextView shareCoinsNotEnough;
    private TextView shareCoinsView;
    private LinearLayout shareCoinsGoodsPrice;
    private TextView price;
    /**
     * Lets the host hear when the fragment attaches to an activity. The listener must be set
     * before attachment, because onAttach only reads the field at that moment.
     */
    public interface OnAttachListener {
        public void onAttach();
    }
    public OnAttachListener onAttachListener;
    private LinearLayout couponLayout;
    private TextView return_7days;

    /**
     * Image URL for the small share icon. It is read from SPHelper under the key "zhuan", with a
     * built-in fallback, and loaded into img_share by init when it is non-empty.
     */
    private String zhuan_url;

    /**
     * Stores the goods id in the argument Bundle so it survives fragment re-creation; onCreateView
     * reads it back before the first request is sent.
     */
    public static GoodsFirstFragment newInstance(String goodsId) {
        GoodsFirstFragment fragment = new GoodsFirstFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", goodsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnAttachListener(OnAttachListener onAttachListener) {
        this.onAttachListener = onAttachListener;
    }

    /**
     * Runs the base attach first and then the optional callback. If no listener has been set,
     * attachment simply proceeds.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (onAttachListener != null)
            onAttachListener.onAttach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated tree is kept in fragmentView and reused, so the lookups, listeners and
        // first share-user request only happen the first time the view is created, not every time
        // the fragment view is rebuilt.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.goods_first_fragment, container, false);
            // goodsId must be set here, before getShareUser below builds its URL from it.
            if (getArguments() != null)
                goodsId = getArguments().getString("goodsId");
            has_comment_layout = fragmentView.findViewById(R.id.has_comment_layout);
            no_comment_layout = fragmentView.findViewById(R.id.no_comment_layout);
            tv_comment_size = (TextView) fragmentView.findViewById(R.id.tv_comment_size);
            tv_comment_user = (TextView) fragmentView.findViewById(R.id.tv_comment_user);
            tv_comment_content = (TextView) fragmentView.findViewById(R.id.tv_comment_content);
            tv_created_time = (TextView) fragmentView.findViewById(R.id.tv_created_time);
            scrollView = (CustScrollView) fragmentView.findViewById(R.id.scrollView);
            // Every touch on the scroll view is reported to the optional scroll listener with the
            // touched view.
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (onFragmentScrollListener != null) {
                        onFragmentScrollListener.fragmentScroll(v);
                    }
                    // Returning false leaves the touch unconsumed, so the scroll view still
                    // scrolls normally.
                    return false;
                }
            });
            good_ratingbar = (ProperRatingBar) fragmentView.findViewById(R.id.good_ratingbar);
            good_ratingbar.setImageViewHW(Utils.pxFromDip(getActivity(), 15f), Utils.pxFromDip(getActivity(), 15f));

            convenientBanner = (ConvenientBanner) fragmentView.findViewById(R.id.convenientBanner);
            final DisplayMetrics dm = new DisplayMetrics();
            Display d = getActivity().getWindowManager().getDefaultDisplay();
            d.getMetrics(dm);
            //设置高度与屏幕宽度一致
            convenientBanner.getLayoutParams().height = dm.widthPixels;
            convenientBanner.setManualPageable(true);//设置是否可以手动切换

            //设置指示器图标
            convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
            goodsName = (TextView) fragmentView.findViewById(R.id.goodsName);
            goods_identify_icons = (LinearLayout)fragmentView.findViewById(R.id.goods_identify_icons);
            goods_collection = (LinearLayout)fragmentView.findViewById(R.id.goods_collection);
            goods_collection_text = (TextView)fragmentView.findViewById(R.id.goods_collection_text);
            goods_collection_img = (ImageView)fragmentView.findViewById(R.id.goods_collection_img);
            priceView = (TextView) fragmentView.findViewById(R.id.priceView);
            marketPriceView = (TextView) fragmentView.findViewById(R.id.marketPriceView);
            // Draws the market price with a line through it, so it reads as the price before
            // discount.
            marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            rebateView = (TextView) fragmentView.findViewById(R.id.rebateView);
            noticeView = (TextView) fragmentView.findViewById(R.id.noticeView);
            shippingView = (TextView) fragmentView.findViewById(R.id.shippingView);
            stockView = (TextView) fragmentView.findViewById(R.id.stockView);
            shippingAddressView = (TextView) fragmentView.findViewById(R.id.shippingAddressView);
            storeNameView = (TextView) fragmentView.findViewById(R.id.storeNameView);
            storeIconView = (ImageView) fragmentView.findViewById(R.id.storeIconView);
            jumpStoreView = (TextView) fragmentView.findViewById(R.id.jumpStoreView);
            shareUserView = (RecyclerView) fragmentView.findViewById(R.id.shareUserView);
            // Sharer avatars are laid out in one horizontal row.
            shareUserView.setLayoutManager(new MyLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false));
            // The adapter is given the userDetailsEntities list itself. onSuccess later clears and
            // refills that same list and then calls notifyDataSetChanged, so the list must never
            // be replaced with a new object.
            goodsShareUserAdapter = new GoodsShareUserAdapter(getActivity(), userDetailsEntities);
            shareUserView.setAdapter(goodsShareUserAdapter);

            shareLayout = (LinearLayout) fragmentView.findViewById(R.id.shareLayout);
            shareNumberView = (TextView) fragmentView.findViewById(R.id.shareNumberView);
            couponLayout = (LinearLayout) fragmentView.findViewById(R.id.couponLayout);
            couponView = (TextView) fragmentView.findViewById(R.id.couponView);
            limitView = (TextView) fragmentView.findViewById(R.id.limitView);
            // Formatting happens in GMT so that a Date built from a number of seconds shows that
            // duration unchanged. For example, 3725 s becomes a time of 01:02:05 in GMT, with no
            // local offset added.
            format = new SimpleDateFormat(getString(R.string.str_promotion_time));
            date = new Date();
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            // Drops any countdown or popup posts that are still queued before a new sale query can
            // schedule fresh ones.
            promotionTimeHandler.removeCallbacksAndMessages(null);
            promotionHandler.removeCallbacksAndMessages(null);

            groupBuyView = (ViewGroup) fragmentView.findViewById(R.id.groupBuyView);
            // The group-buy section stays hidden until initGroupBuy finds a price configuration.
            groupBuyView.setVisibility(View.GONE);
            timeView = (TextView) groupBuyView.findViewById(R.id.timeView);
            joinView = (TextView) groupBuyView.findViewById(R.id.joinView);
            moreGroupView = (ResizableImageView) groupBuyView.findViewById(R.id.moreGroupView);
            explanationView = (ImageView) groupBuyView.findViewById(R.id.explanationView);
            buyInfoView = (TextView) groupBuyView.findViewById(R.id.buyInfoView);
            groupBuyTimeView = (TextView) fragmentView.findViewById(R.id.groupBuyTimeView);

            shareCoinsGoodsPrice = (LinearLayout) fragmentView.findViewById(R.id.shareCoinsGoodsPrice);
            shareCoinsNotEnough = (TextView) fragmentView.findViewById(R.id.shareCoinsNotEnough);
            needShareCoins = (TextView) fragmentView.findViewById(R.id.needShareCoins);
            price = (TextView) fragmentView.findViewById(R.id.price);
            return_7days = (TextView) fragmentView.findViewById(R.id.return_7days);

            img_share = (ImageView) fragmentView.findViewById(R.id.img_share);
            UIResize.setLinearResizeUI(img_share, dp2px(10), dp2px(10));
            // The stored value is used if present; otherwise the built-in default URL is used.
            zhuan_url = SPHelper.getStringValue("zhuan", "http://cdn.mall.example/assets/img/mine/zhuan.png?v=0.2");

            // Starts the sharer request now; its reply fills shareLayout through onSuccess.
            getShareUser();
        }

        // A cached view may still be attached to the container from an earlier onCreateView. A
        // view can have only one parent, so it is removed from the old one before being returned.
        ViewGroup viewGroup = (ViewGroup) fragmentView.getParent();
        if (viewGroup != null)
            viewGroup.removeView(fragmentView);
        return fragmentView;
    }

    /**
     * Fills all views from the product data, so it must be called after onCreateView has run. A
     * null bean or a bean with null data only stores the reference and changes nothing on screen.
     */
    public void init(ShopBean shopBean) {
        this.shopBean = shopBean;
        if (shopBean != null && shopBean.getData() != null) {
            goodsName.setText("");
            // Clears old badge images so that calling init again does not add a second copy of
            // each one.
            goods_identify_icons.removeAllViews();
            if (shopBean.getData().label_details_head != null) {
                // Each head label adds one image, loaded by Glide from the label's image URL, into
                // the horizontal icon container.
                for (int i=0;i<shopBean.getData().label_details_head.size();i++) {
                    ImageView goods_identify_icon = new ImageView(getActivity());
                    Glide.with(getActivity()).load(shopBean.getData().label_details_head.get(i).image).into(goods_identify_icon);
                    goods_identify_icon.setPadding(dp2px(5),dp2px(5),dp2px(5),dp2px(5));
                    // Each icon is 40 by 100 dp with 5 dp padding on every side and 20 dp above
                    // it.
                    LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(dp2px(40),dp2px(100));
                    layoutParams.setMargins(0,dp2px(20),0,0);
                    goods_identify_icon.setLayoutParams(layoutParams);
                    goods_identify_icons.addView(goods_identify_icon);
                    // The whole container takes the gravity of the last head label that matches.
                    if("right".equals(shopBean.getData().label_details_head.get(i).align)){
                        goods_identify_icons.setGravity(Gravity.RIGHT);
                    }else if("left".equals(shopBean.getData().label_details_head.get(i).align)){
                        goods_identify_icons.setGravity(Gravity.LEFT);
                    }
                }
            }
            if (shopBean.getData().label_details != null) {
                for (int i = 0; i < shopBean.getData().label_details.size(); i++) {
                    String text = shopBean.getData().label_details.get(i).label;
                    // Labels with null or empty text add no badge.
                    if(!TextUtils.isEmpty(text)) {
                        // The two leading spaces widen the measured run, giving the rounded
                        // background some room on the left of the text.
                        text = "  " + text;
                        SpannableString freeShipping = new SpannableString(text);
                        // The badge covers the whole text, including the leading spaces. Its
                        // background comes from the label's color string, which Color.parseColor
                        // must accept, or the constructor throws IllegalArgumentException.
                        freeShipping.setSpan(new RoundedBackgroundSpan(getActivity(), shopBean.getData().label_details.get(i).color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        goodsName.append(freeShipping);
                        goodsName.append("");
                    }
                }
            }
            // The product name is appended after the badges, so the badges appear in front of it
            // on the same line.
            goodsName.append(shopBean.getData().getName());
            if (shopBean.getData().return_7days) {
                return_7days.setVisibility(View.VISIBLE);
            } else {
                return_7days.setVisibility(View.GONE);
            }
            limitView.setText(shopBean.getData().limitbuy);

            // Sets the collection icon and text color from the server's flag. isSelect is only set
            // to true here, never back to false.
            if(shopBean.getData().is_collect()){
                isSelect = true;
                goods_collection_img.setImageDrawable(getResources().getDrawable(R.drawable.collection_selected));
                goods_collection_text.setTextColor(getResources().getColor(R.color.md_orange_a800));
            }else{
                goods_collection_img.setImageDrawable(getResources().getDrawable(R.drawable.collection_unselected));
                goods_collection_text.setTextColor(getResources().getColor(R.color.gray_other4));
            }
            // Collection clicks go to onClick, which sends an add or cancel request depending on
            // isSelect.
            goods_collection.setOnClickListener(this);

            // The coupon row is shown only when the coupon list is non-null and non-empty.
            if (shopBean.getData().getCoupop() != null && shopBean.getData().getCoupop().size() > 0) {
                couponLayout.setVisibility(View.VISIBLE);
                couponView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The coupon dialog opens only when the login helper returns false for
                        // request code 1000; otherwise nothing else happens on this click.
                        if (!JumpLoginUtils.jumpLoginForResult(getActivity(), 1000))
                            showCouponDialog(GoodsFirstFragment.this.shopBean.getData().getCoupop());
                    }
                });
            } else {
                couponLayout.setVisibility(View.GONE);
            }
            // When the product costs coins, the plain price line is hidden and a coin price panel
            // is shown instead. The shortfall message is added when the user's balance is below
            // the cost. For example, a cost of 50 with a balance of 30 passes 30 and 20 into the
            // message.
            if (shopBean.getData().getGoods_unicoin() > 0) {
                priceView.setVisibility(View.GONE);
                shareCoinsGoodsPrice.setVisibility(View.VISIBLE);
                price.setText(shopBean.getData().getPrice());
                needShareCoins.setText("" + shopBean.getData().getGoods_unicoin());
                if (shopBean.getData().getUser_unicoin() < shopBean.getData().getGoods_unicoin()) {
                    shareCoinsNotEnough.setVisibility(View.VISIBLE);
                    shareCoinsNotEnough.setText(getString(R.string.str_sharecoins_not_enough, shopBean.getData().getUser_unicoin(),
                            shopBean.getData().getGoods_unicoin() - shopBean.getData().getUser_unicoin()));
                } else {
                    shareCoinsNotEnough.setVisibility(View.GONE);
                }
            } else {
                priceView.setText(getString(R.string.str_price, shopBean.getData().getPrice()));
            }
            marketPriceView.setText(shopBean.getData().getMarket_price());
            // The rebate amount and the subsidy description are shown joined together in one text
            // view.
            rebateView.setText(shopBean.getData().getRebate() + shopBean.getData().subsidy_des);
            if (!TextUtils.isEmpty(shopBean.getData().getNotice())) {
                noticeView.setVisibility(View.VISIBLE);
                noticeView.setText(shopBean.getData().getNotice());
            } else {
                noticeView.setVisibility(View.GONE);
            }
            if (shopBean.getData().isFree_shipping()) {
                shippingView.setText(getString(R.string.str_free_shipping));
            } else {
                shippingView.setText(getString(R.string.str_shipping));
            }
            // The stock number is filled into a string resource template.
            stockView.setText(getString(R.string.str_stock, shopBean.getData().getStock()));
            shippingAddressView.setText(shopBean.getData().getShipping_address());
            storeNameView.setText(shopBean.getData().getStore().getName());
            Glide.with(this).load(shopBean.getData().getStore().getImage()).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into(storeIconView);
            // The click reads this.shopBean when it happens, so it follows whatever data the most
            // recent init stored.
            jumpStoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlJumpUtils.urlJump(getActivity(), GoodsFirstFragment.this.shopBean.getData().getStore().getUrl());
                }
            });
            // Banner entries are appended to pagesEntities, and the image URL of each entry in
            // pagesEntities is then added to goodsImages. The two lists back the banner pages and
            // their holders.
            pagesEntities.addAll(shopBean.getData().getBanners());
            for (int i = 0; i < pagesEntities.size(); i++) {
                goodsImages.add(pagesEntities.get(i).getImage());
            }
            //设置自定义的Holder
            convenientBanner.setPages(new CBViewHolderCreator<ShopImageHolderView>() {
                @Override
                public ShopImageHolderView createHolder() {
                    return new ShopImageHolderView(goodsImages, null);
                }
            }, pagesEntities);
            //刷新数据
            convenientBanner.notifyDataSetChanged();

            if (shopBean.getData().return_7days) {
                return_7days.setVisibility(View.VISIBLE);
            } else {
                return_7days.setVisibility(View.GONE);
            }
            // The share icon is loaded only when a URL is known.
            if (!TextUtils.isEmpty(zhuan_url)) {
                Glide.with(getActivity()).load(zhuan_url).into(img_share);
            }

            // The flash-sale panel or login prompt depends on the product data stored above, so it
            // is refreshed here.
            resetPromotion();

            // The group-buy section is built last, from the product's group-buy block, which may
            // be null.
            initGroupBuy(shopBean.getData().getGroupbuy());
        }
    }

    /**
     * Shows the group-buy block only when a price configuration exists, and wires its three
     * clickable views to onClick. Otherwise both the block and its separate timer view are hidden.
     */
    private void initGroupBuy(ShopBean.DataEntity.GroupbuyEntity groupBuy) {
        if(groupBuy != null && groupBuy.getPrice_config() != null) {
            groupBuyView.setVisibility(View.VISIBLE);
            timeView.setText(groupBuy.getExpired_name());
            joinView.setOnClickListener(this);
            moreGroupView.setOnClickListener(this);
            explanationView.setOnClickListener(this);
            buyInfoView.setText("");
            // The loop walks the title list, but the check above only looks at the price
            // configuration, so the title list must also be non-null whenever a configuration is
            // present.
            for(int i = 0; i < groupBuy.getPrice_config_title().size(); i++) {
                String info = groupBuy.getPrice_config_title().get(i);
                // Each title is split at its last "￥". For "2 people ￥19.9", the first part
                // becomes "2 people " and the second "￥19.9". Both parts go into an HTML template
                // and are appended. Titles with no "￥" are skipped.
                int index = info.lastIndexOf("￥");
                if(index < 0)
                    continue;
                String price = info.substring(0, index);
                String startFlag = info.substring(index, info.length());
                buyInfoView.append(Html.fromHtml(getString(R.string.str_group_buy_info, price, startFlag)));
            }
            // An is_buy value of 0 shows the join label; any other value shows the invite-friends
            // label.
            if (groupBuy.getIs_buy() == 0) {
                joinView.setText(getString(R.string.str_group_join));
            } else {
                joinView.setText(getString(R.string.str_group_friend));
            }
        } else {
            groupBuyView.setVisibility(View.GONE);
            groupBuyTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the flash-sale stub the first time it is needed and keeps its child views. The coin
     * text and hasEnoughCoins are only computed during that first inflation, using whatever
     * promotionRushBean holds at that moment.
     */
    private void initPromotion() {
        if (promotionView == null) {
            viewStub = (ViewStub) fragmentView.findViewById(R.id.promotionView);
            promotionView = viewStub.inflate();
            promotionNeedView = (TextView) promotionView.findViewById(R.id.promotionNeedView);
            promotionHasView = (TextView) promotionView.findViewById(R.id.promotionHasView);
            promotionTimeView = (TextView) promotionView.findViewById(R.id.promotionTimeView);
            getCoinsView = (TextView) promotionView.findViewById(R.id.getCoinsView);
            jumpView = (LinearLayout) promotionView.findViewById(R.id.jumpView);

            // Once a ViewStub has been inflated, setting its visibility changes the inflated panel
            // instead. The panel therefore starts hidden, and the countdown later shows it through
            // viewStub.
            viewStub.setVisibility(View.GONE);
            getCoinsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The coin page opens only when the product carries a one-yuan item, and the
                    // page uses that item's URL and title.
                    if (shopBean.getData().getOneyuanitem() != null) {
                        //直接跳转到领币页面
                        Intent intent = new Intent(getActivity(), UrlWebViewActivity.class);
                        intent.putExtra("url", shopBean.getData().getOneyuanitem().getUrl());
                        intent.putExtra("title", shopBean.getData().getOneyuanitem().getTitle());
                        startActivity(intent);
                    }
                }
            });
            jumpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PanicBuyingActivity.class);
                    startActivity(intent);
                }
            });
            // With a cost of 50 and a balance of 30, the text shows the missing 20 and
            // hasEnoughCoins becomes false. With a balance of 50 or more, it shows the cost of 50
            // and the flag becomes true.
            if(promotionRushBean != null) {
                if (promotionRushBean.getData().getPromotion().getUnicoin().getUser() < promotionRushBean.getData().getPromotion().getUnicoin().getCost()) {
                    promotionNeedView.setText(Html.fromHtml(getString(R.string.str_promotion_less_coins, promotionRushBean.getData().getPromotion().getUnicoin().getCost() - promotionRushBean.getData().getPromotion().getUnicoin().getUser())));
                    hasEnoughCoins = false;
                } else {
                    hasEnoughCoins = true;
                    promotionNeedView.setText(Html.fromHtml(getString(R.string.str_promotion_need_coins, promotionRushBean.getData().getPromotion().getUnicoin().getCost())));
                }
                promotionHasView.setText(Html.fromHtml(getString(R.string.str_promotion_has_coins, promotionRushBean.getData().getPromotion().getUnicoin().getUser())));
            }
        }
    }
    /**
     * One handler runs the countdown and the other runs the popup, so each can be cleared on its
     * own by removeCallbacksAndMessages(null).
     */
    private Handler promotionTimeHandler = new Handler();
    private Handler promotionHandler = new Handler();
    private List<ShopBean.DataEntity.BannersEntity> pagesEntities = new ArrayList<>();
    private List<ShareUserBean.DataEntity.UserDetailsEntity> userDetailsEntities = new ArrayList<>();
    private ArrayList<String> goodsImages = new ArrayList<>();
    private PromotionRushBean promotionRushBean;
    /**
     * Seconds left until the sale starts. onSuccess sets it and the countdown runnable decrements
     * it.
     */
    private long promotionTime;
    private GoodsShareUserAdapter goodsShareUserAdapter;
    private long groupBuyTime;
    private boolean hasEnoughCoins;
    private Handler groupBuyTimeHandler = new Handler();
    /**
     * Takes one second off promotionTime on each run. While more than two hours remain, it hides
     * the panel and reposts itself for the moment two hours remain. After that, it shows the
     * countdown and reposts itself every second until it reaches zero.
     */
    private Runnable promotionTimeRunnable = new Runnable() {
        @Override
        public void run() {
            promotionTime -= 1;
            if (promotionTime > 0) {
                // Example: with 10000 s left, the next run sees 9999, waits (9999 - 7200) s = 2799
                // s, and sets the counter to 7200. When it runs again, it shows 7199 and ticks
                // every second from there.
                if (promotionTime > 2 * 60 * 60) {
                    promotionTimeHandler.postDelayed(promotionTimeRunnable, (promotionTime - 2 * 60 * 60) * 1000);
                    promotionTime = 2 * 60 * 60;
                    viewStub.setVisibility(View.GONE);
                } else {
                    viewStub.setVisibility(View.VISIBLE);
                    if(hasEnoughCoins) {
                        // The remaining seconds are turned into milliseconds and formatted in GMT,
                        // so the output is the remaining hours, minutes and seconds.
                        date.setTime(promotionTime * 1000);
                        promotionTimeView.setText(format.format(date).toString());
                        promotionTimeHandler.postDelayed(promotionTimeRunnable, 1000);
                    } else {
                        // This path does not repost, so the countdown stops and the panel keeps
                        // the not-enough-coins text.
                        promotionTimeView.setText(getString(R.string.str_promotion_not_enough_coins));
                    }
                }
            } else {
                // At zero or below, the counter is clamped to 0 and the panel shows a zero time,
                // or the coin message, with no further posts.
                viewStub.setVisibility(View.VISIBLE);
                promotionTime = 0;
                if(hasEnoughCoins) {
                    date.setTime(0);
                    promotionTimeView.setText(format.format(date).toString());
                } else {
                    promotionTimeView.setText(getString(R.string.str_promotion_not_enough_coins));
                }
            }
        }
    };

    /**
     * Opens the sale popup from the stored sale data. It is posted to fire ten seconds before the
     * start.
     */
    private Runnable promotionRunnable = new Runnable() {
        @Override
        public void run() {
            if(promotionRushBean != null) {
                showPromotion(promotionRushBean);
            }
        }
    };
    Gson gson = null;

    /**
     * A failed request leaves every view as it was.
     */
    @Override
    public void onError(VolleyError error) {
    }

    /**
     * Single entry point for every GsonRequestHelper reply. It branches on the bean's class: sale
     * info, sharers, comments or an add-to-collection result. A null object is ignored.
     */
    @Override
    public void onSuccess(Object object) {
        if (object != null) {
            if (object instanceof PromotionRushBean) {
                promotionRushBean = (PromotionRushBean) object;
                // For a return code of 0, the sale panel is built first so that hasEnoughCoins is
                // set before the popup decision below.
                if (promotionRushBean.getRet() == 0) {
                    initPromotion();
                    // Seconds from the server's current time to the sale start. Using the server's
                    // clock keeps the countdown independent of the device clock.
                    long oldTime = promotionRushBean.getData().getPromotion().getStart_time() - promotionRushBean.getData().getPromotion().getCurrent_time();
                    promotionTime = oldTime;
                    // Any countdown or popup already queued from an earlier reply is cancelled
                    // before new ones are posted, so only one countdown runs.
                    promotionTimeHandler.removeCallbacksAndMessages(null);
                    promotionHandler.removeCallbacksAndMessages(null);
                    promotionTimeHandler.postDelayed(promotionTimeRunnable, 1000);
                    //开始前10秒显示弹窗
                    if(hasEnoughCoins) {
                        // Example: with a start of 1000 and a current time of 900, oldTime is 100.
                        // The popup is posted for 90 s later, and the bean's current_time is moved
                        // to 990 to match that moment. With less than 10 s left, the popup opens
                        // at once, but only if the server's current time is still before the sale
                        // end.
                        if (oldTime >= 10) {
                            promotionHandler.postDelayed(promotionRunnable, (oldTime - 10) * 1000);
                            long newTime = promotionRushBean.getData().getPromotion().getCurrent_time() + oldTime - 10;
                            promotionRushBean.getData().getPromotion().setCurrent_time(newTime);
                        } else {
                            if (promotionRushBean.getData().getPromotion().getCurrent_time() < promotionRushBean.getData().getPromotion().getEnd_time()) {
                                showPromotion(promotionRushBean);
                            }
                        }
                    }
                } else if (promotionRushBean.getRet() == 5050) {
                    // For this other return code, the panel is still inflated, an incident is
                    // recorded with the codes shown, and the panel shows the not-enough-coins text
                    // without any countdown.
                    initPromotion();
                    IncidentRecordUtils.recordIncidentNew(getActivity(), String.valueOf(promotionRushBean.getRet()), "16");
                    viewStub.setVisibility(View.VISIBLE);
                    promotionTimeView.setText(getString(R.string.str_promotion_not_enough_coins));
                }
            } else if (object instanceof ShareUserBean) {
                ShareUserBean shareUserBean = (ShareUserBean) object;
                // Sharer data is applied only when the return code is 0 and both the data and its
                // user list are non-null.
                if (shareUserBean.getRet() == 0 && shareUserBean.getData() != null && shareUserBean.getData().getUser_details() != null) {
                    shareNumberView.setText(shareUserBean.getData().getShare_count());
                    userDetailsEntities.clear();
                    userDetailsEntities.addAll(shareUserBean.getData().getUser_details());
                    if (userDetailsEntities.size() > 0) {
                        shareLayout.setVisibility(View.VISIBLE);
                        // The adapter needs the row's real width, which is known only after
                        // layout. The listener therefore waits for the next pre-draw.
                        shareUserView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // The listener removes itself first, so the width is passed only
                                // once per reply and not on every frame.
                                shareUserView.getViewTreeObserver().removeOnPreDrawListener(this);
                                goodsShareUserAdapter.resetWidth(shareUserView.getWidth());
                                return true;
                            }
                        });
                    } else {
                        shareLayout.setVisibility(View.GONE);
                    }
                    // Runs on both paths, so an empty list also clears avatars that were shown
                    // before.
                    goodsShareUserAdapter.notifyDataSetChanged();
                }
            }else if(object instanceof  GoodCommentListBean){
                // Comment lists go to showComment, which only acts on a return code of 0.
                GoodCommentListBean bean = (GoodCommentListBean) object;
                showComment(bean);
            } else if(object instanceof GoodsCollectSuccessBean){
                GoodsCollectSuccessBean bean = (GoodsCollectSuccessBean)object;
                // This branch handles a collection result delivered through GsonRequestHelper. It
                // sets the same selected state as the addCollect callback.
                if(bean.getRet()==0){
                    goods_collection_img.setImageDrawable(getResources().getDrawable(R.drawable.collection_selected));
                    goods_collection_text.setTextColor(getResources().getColor(R.color.md_orange_a800));
                    isSelect = true;
                    ToastUtils.makeText(getActivity(),getString(R.string.add_collect),Toast.LENGTH_SHORT).show();
                }else{
                    ToastUtils.makeText(getActivity(),getString(R.string.add_collect_failed),Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Shows only the first comment of the list. An empty list hides both the has-comment and the
     * no-comment layouts, and a non-zero return code changes nothing.
     */
    private void showComment(GoodCommentListBean bean) {
        if(bean.ret == 0){
            if(bean.data.comments.size() > 0){
                has_comment_layout.setVisibility(View.VISIBLE);
                no_comment_layout.setVisibility(View.GONE);
                tv_comment_size.setText("最新评论");
                // Anonymous names longer than one character are masked to their first character
                // plus "***", so "Alice" becomes "A***". A one-character name is shown as it is.
                // An empty name leaves the previous text in place.
                if(bean.data.comments.get(0).is_anonymous == 1){
                    if(bean.data.comments.get(0).nickname.length()>1)
                        tv_comment_user.setText(bean.data.comments.get(0).nickname.substring(0,1)+"***");
                    else if(bean.data.comments.get(0).nickname.length()>0)
                        tv_comment_user.setText(bean.data.comments.get(0).nickname);
                }else{
                    if(!TextUtils.isEmpty(bean.data.comments.get(0).nickname))
                        tv_comment_user.setText(bean.data.comments.get(0).nickname);
                }
                if(!TextUtils.isEmpty(bean.data.comments.get(0).created_at)){
                    // The timestamp is split on a space, and the date part is shown only when
                    // there are exactly two pieces, "<day> <time>". Any other shape leaves the
                    // time view unchanged.
                    String[] times = bean.data.comments.get(0).created_at.split(" ");
                    if(times.length == 2){
                        tv_created_time.setText(times[0]);
                    }
                }
                // The rating bar shows the first comment's goods_rating.
                good_ratingbar.setRating(bean.data.comments.get(0).goods_rating);
                if(!TextUtils.isEmpty(bean.data.comments.get(0).content)){
                    tv_comment_content.setText(bean.data.comments.get(0).content);
                } else {
                    // Empty content hides the content view. Nothing here makes it visible again.
                    tv_comment_content.setVisibility(View.GONE);
                }
            } else {
                has_comment_layout.setVisibility(View.GONE);
                no_comment_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The popup fills the whole window, since -1 for both width and height is MATCH_PARENT.
     */
    private void showPromotion(PromotionRushBean promotionRushBean) {
        PromotionDialog dialog = new PromotionDialog(getActivity(), R.style.CustomDialog, promotionRushBean);
        dialog.getWindow().setLayout(-1, -1);
        dialog.show();
    }

    private CustScrollView scrollView;

    public interface OnFragmentScrollListener {
        public void fragmentScroll(View view);
    }

    /**
     * Receives every touch on the scroll view, through the listener set in onCreateView.
     */
    private OnFragmentScrollListener onFragmentScrollListener;

    public OnFragmentScrollListener getOnFragmentScrollListener() {
        return onFragmentScrollListener;
    }

    public void setOnFragmentScrollListener(OnFragmentScrollListener onFragmentScrollListener) {
        this.onFragmentScrollListener = onFragmentScrollListener;
    }

    /**
     * Clears the countdown and popup handlers so that queued runnables do not touch views after
     * the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        promotionTimeHandler.removeCallbacksAndMessages(null);
        promotionHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取商品评论
     */
    public void getGoodsComment(String goodsId) {
        // Sends a GET with the goods id and the stored access token. The reply reaches onSuccess
        // as a GoodCommentListBean and is shown by showComment.
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(getActivity());
        gsonRequestHelper.sendGETRequest(ApiDefine.GET_GOODS_COMMENTS + "?goods_id=" + goodsId + "&access_token=" + SPHelper.getAccess_token(), GoodCommentListBean.class, true, null);
        gsonRequestHelper.setOnResponseListener(this);
    }

    /**
     * Requests up to ten sharers for goodsId through a GET URL that carries the limit and token.
     * The reply reaches onSuccess as a ShareUserBean.
     */
    public void getShareUser() {
        Map<String, String> params = new HashMap<>();
        params.put("limit", "10");
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(getActivity());
        gsonRequestHelper.setOnResponseListener(this);
        String url = ApiDefine.KRAPI_GOODS_SHRE_USERS + "?goods_id=" + goodsId + "&limit=10&access_token=" + SPHelper.getAccess_token();
        gsonRequestHelper.sendGETRequest(url, ShareUserBean.class, false, null);
    }

    private void showCouponDialog(List<ShopBean.DataEntity.CoupopEntity> coupopEntities) {
    }

    /**
     * Converts dp to pixels and truncates toward zero. For example, 10 dp at density 2.75 gives
     * 27.5, which becomes 27.
     */
    public int dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    /**
     * Acts only for one-yuan products that have a one-yuan item. With no access token, it shows
     * the login prompt. Otherwise it hides the prompt and requests sale info, but only while none
     * has been received, so repeated calls do not send repeated requests.
     */
    public void resetPromotion() {
        if(shopBean != null && shopBean.getData().getIs_oneyuan() == 1 && shopBean.getData().getOneyuanitem() != null) {
            if (TextUtils.isEmpty(SPHelper.getAccess_token())) {
                initLoginView();
            } else {
                if (loginView != null)
                    loginView.setVisibility(View.GONE);
                if(promotionRushBean == null)
                    getRushGoods(shopBean.getData().getId());
            }
        }
    }

    /**
     * Inflates the login stub on first use and makes the whole inflated view open login. Later
     * calls make the stub visible again, which after inflation shows the inflated view.
     */
    private void initLoginView(){

        if(loginView == null) {
            loginView = (ViewStub) fragmentView.findViewById(R.id.loginView);
            View v = loginView.inflate();
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpLoginUtils.jumpLoginForResult(getActivity(), 1000);
                }
            });
        } else {
            loginView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取秒杀商品信息
     */
    private void getRushGoods(String goodsId) {
        // Sends a POST with the access token and goods id. The reply comes back to onSuccess as a
        // PromotionRushBean.
        GsonRequestHelper gsonRequestHelper = new GsonRequestHelper(getActivity());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("access_token", SPHelper.getAccess_token());
        map.put("goods_id", goodsId);
        gsonRequestHelper.sendPOSTRequest(ApiDefine.KRAPI_RUSH_GOODS, PromotionRushBean.class, map, false, null);
        gsonRequestHelper.setOnResponseListener(this);
    }

    /**
     * Sends each click to the matching branch by view id. The three group-buy branches read the
     * group-buy block from shopBean, so they rely on init having shown that block.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_collection:
                // When the login helper returns false for request code 1002, the click toggles the
                // collection: it cancels if the product is collected and adds it otherwise.
                if(!JumpLoginUtils.jumpLoginForResult(getActivity(), 1002)) {
                    if (isSelect) {
                        cancleCollect();
                    } else {
                        addCollect();
                    }
                }
                break;

            case R.id.explanationView:
                // 记录事件统计：60.11.1
                IncidentRecordUtils.recordIncidentNew(getActivity(), "2", "60.11.1");
                Intent explanationIntent = new Intent(getActivity(), UrlWebViewActivity.class);
                explanationIntent.putExtra("title", getString(R.string.str_explanation));
                explanationIntent.putExtra("url", shopBean.getData().getGroupbuy().getGroupbuy_rule_url());
                startActivity(explanationIntent);
                break;

            case R.id.joinView:
                // An is_buy value of 0 starts a group purchase through the host, which must be a
                // GoodsActivity for the cast to succeed. Any other value opens the share page in a
                // web view, but only when the login helper returns false.
                if (shopBean.getData().getGroupbuy().getIs_buy() == 0) {
                    // 记录事件统计：57.4.1
                    IncidentRecordUtils.recordIncidentNew(getActivity(), "2", "57.4.1");
                    joinView.setText(getString(R.string.str_group_join));
                    ((GoodsActivity) getActivity()).groupBuyClick(v, shopBean.getData().getGroupbuy().getNow_price());
                } else {
                    // 记录事件统计：60.10.1
                    IncidentRecordUtils.recordIncidentNew(getActivity(), "2", "60.10.1");
                    if (!JumpLoginUtils.jumpLoginForResult(getActivity(), 1000)) {
                        joinView.setText(getString(R.string.str_group_friend));
                        Intent intent = new Intent(getActivity(), UrlWebViewActivity.class);
                        intent.putExtra("title", getString(R.string.str_group_friend));
                        intent.putExtra("url", shopBean.getData().getGroupbuy().getShare_url());
                        startActivity(intent);
                    }
                }
                break;

            case R.id.moreGroupView:
                // 记录事件统计：60.9.1
                IncidentRecordUtils.recordIncidentNew(getActivity(), "2", "60.9.1");
                Intent intent = new Intent(getActivity(), UrlWebViewActivity.class);
                intent.putExtra("title", getString(R.string.str_group_more));
                intent.putExtra("url", shopBean.getData().getGroupbuy().getGroupbuy_url());
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取ua
     */
    private String getUserAgent() {
        // Builds a user-agent string from the system http.agent property with an app tag and the
        // version code appended.
        String bokuanUserAgent = System.getProperty("http.agent");

        String userinfoUserAgent = " 121App/" + ContentUtil.getVersionCode();

        String userAgent = bokuanUserAgent + userinfoUserAgent;
        return userAgent;

    }

    /**
     * Created lazily, then shared by the add and cancel requests.
     */
    GoodsModel goodsModel;
    /**
     * Asks the model to remove this product from the collection. A reply with a return code of 0
     * resets the icon and text to unselected, clears isSelect and shows a toast. Request errors
     * show the failure toast.
     */
    private void cancleCollect(){
        if(goodsModel == null){
            goodsModel = new GoodsModel(getActivity());
        }
        if (gson==null)
            gson=new Gson();
        goodsModel.goodsCancleCollect(shopBean.getData().getId(), new MessageResponeListener() {
            @Override
            public void onError(Call e, Exception exception) {
                ToastUtils.makeText(getActivity(),getString(R.string.cancel_collect_failed),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMessageRespone(String json, String msg, Object tag) {
                // A reply that parses to null, or that carries a non-zero code, changes nothing
                // and shows no toast.
                Gson gson0=new Gson();
                GoodsCollectSuccessBean goodsCollectSuccessBean =gson0.fromJson(json,GoodsCollectSuccessBean.class);
                if (goodsCollectSuccessBean != null) {
                    if (goodsCollectSuccessBean.getRet() == 0) {
                        goods_collection_img.setImageDrawable(getResources().getDrawable(R.drawable.collection_unselected));
                        goods_collection_text.setTextColor(getResources().getColor(R.color.gray_other4));
                        isSelect = false;
                        ToastUtils.makeText(getActivity(),getString(R.string.cancel_collect),Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }
    /**
     * Asks the model to add this product to the collection. A reply with a return code of 0 marks
     * it selected and shows a toast; any other code shows the failure toast.
     */
    private void addCollect(){
        if (gson==null)
            gson=new Gson();
        if(goodsModel == null){
            goodsModel = new GoodsModel(getActivity());
        }
        List<Integer> integers = new ArrayList<Integer>();
        // The product id is parsed as an int, so a non-numeric id throws NumberFormatException
        // before any request is sent.
        integers.add(Integer.parseInt(shopBean.getData().getId()));
        goodsModel.goodsAddCollect(integers, new MessageResponeListener() {
            @Override
            public void onError(Call e, Exception exception) {

            }

            @Override
            public void onMessageRespone(String json, String msg, Object tag) {
                // The reply is parsed with the shared gson instance, which is created at the top
                // of this method.
                GoodsCollectSuccessBean goodsCollectSuccessBean = gson.fromJson(json, GoodsCollectSuccessBean.class);
                if (goodsCollectSuccessBean.getRet() == 0) {
                    goods_collection_img.setImageDrawable(getResources().getDrawable(R.drawable.collection_selected));
                    goods_collection_text.setTextColor(getResources().getColor(R.color.md_orange_a800));
                    isSelect = true;
                    ToastUtils.makeText(getActivity(),getString(R.string.add_collect),Toast.LENGTH_SHORT).show();
                }else{
                    ToastUtils.makeText(getActivity(),getString(R.string.add_collect_failed),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Draws a label as white text on a rounded, colored background. It is used for the badges in
     * front of the product name.
     */
    public class RoundedBackgroundSpan extends ReplacementSpan {
        private int CORNER_RADIUS = dp2px(2);
        private int backgroundColor = 0;
        private int textColor = 0;

        public RoundedBackgroundSpan(Context context, String color) {
            super();
            // The background color comes from the label's color string, and the text color from
            // the white color resource.
            backgroundColor = Color.parseColor(color);
            textColor = context.getResources().getColor(R.color.white);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            // The background starts at the run's x and spans the text width minus 6 dp. Its top is
            // 3 dp below the line top, and its bottom is fixed at 19 dp from the canvas origin
            // rather than from the line.
            RectF rect = new RectF(x, top + dp2px(3), x + measureText(paint, text, start, end) - dp2px(6), dp2px(19));
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);
            paint.setColor(textColor);
            // The text is drawn at 9 dp after the width was measured with the incoming paint, so
            // the smaller text sits inside the wider background.
            paint.setTextSize(dp2px(9));
            canvas.drawText(text, start, end, x, y, paint);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The reserved width is the text measured with the incoming paint, rounded to whole
            // pixels; fm is left unchanged.
            return Math.round(paint.measureText(text, start, end));
        }

        private float measureText(Paint paint, CharSequence text, int start, int end) {
            return paint.measureText(text, start, end);
        }

        /**
         * Uses the same truncating dp conversion as the fragment, read from the fragment's
         * resources.
         */
        public int dp2px(float dp) {
            final float scale = getResources().getDisplayMetrics().density;
            return (int) (dp * scale);
        }
    }
}
