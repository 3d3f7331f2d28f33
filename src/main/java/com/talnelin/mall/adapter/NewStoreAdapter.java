/*
 * Feeds a store page RecyclerView one mixed list: a notice row first, then an optional banner
 * carousel, then promotion or card rows, then an optional category tab row, then goods rows. Data
 * arrives through the constructor, update and the add setters, each of which stores what it gets
 * and asks the view to redraw. getItemCount, getItemViewType, getGoodsPosition and the card index
 * in onBindViewHolder all work out the same row layout from hasBanner, the size of timeLimitInfos
 * and whether cateItems is empty, so they must change together. A one-second Handler loop, started
 * by initListener, moves a shared countdown clock forward and pushes it to every promotion holder
 * that has been created.
 */
package com.talnelin.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.holder.GoodsNewHolder;
import com.talnelin.mall.adapter.holder.PromotionStoreHolder;
import com.talnelin.mall.adapter.holder.StoreCatesHolder;
import com.talnelin.mall.bean.Card;
import com.talnelin.mall.bean.CateItem;
import com.talnelin.mall.bean.StoreCateGoodsItem;
import com.talnelin.mall.bean.StoreInfoBean;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.MyLayoutManager;
import com.talnelin.mall.widget.StoreBannerHolderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家界面的商品适配器
 */

public class NewStoreAdapter extends RecyclerView.Adapter {
    //是否有广告
    private boolean hasBanner;
    //广告数据
    private List<StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity> bannerAdList;
    //商品数据
    private List<StoreCateGoodsItem> goodsList = new ArrayList<>();
    //公告数据
    private String noticeInfo;
    private String iconHtml;
    private String zhuan_url;
    /**
     * Static so that the static BannerHolder can read it in its constructor; it is written only by
     * addBannerView.
     */
    private static int height;
    private Context context;
    //卡券数据
    private List<Card> timeLimitInfos = new ArrayList<>();
    /**
     * Stays null until addCard runs; while null, the notice row leaves its card strip as it was.
     */
    private List<StoreInfoBean.DataEntity.CardInfo> mCardInfos;
    /**
     * When it is not empty, it adds exactly one tab row between the promotion or card rows and the
     * goods rows.
     */
    List<CateItem> cateItems = new ArrayList<>();

    /**
     * Runs the countdown runnable on the thread that built the adapter; initListener clears it
     * before each start, so only one tick chain is live at a time.
     */
    private Handler handler = new Handler();

    //获取当前倒计时时间
    private long nowTime = 0;
    /**
     * Promotion holders join this list in onCreateViewHolder and get every tick from then on; null
     * entries are dropped during a tick.
     */
    private List<DiscoverAdapter.TimeUpdateListener> timeUpdateListeners = new ArrayList<>();
    //商品构造
    public NewStoreAdapter(Context context, List<StoreCateGoodsItem> goodsList, List<CateItem> cateItems) {
        // The lists are kept as the same objects, not copied, and cateItems must not be null,
        // because getItemCount and getGoodsPosition read its size.
        this.goodsList = goodsList;
        this.cateItems = cateItems;
        this.context = context;
        // The share icon URL is read from preferences under "zhuan", with a built-in default, and
        // is loaded into every goods row.
        zhuan_url = SPHelper.getStringValue("zhuan", "http://cdn.shop.example/assets/img/mine/zhuan.png?v=0.2");
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Replaces both lists and redraws every row; goodsList must not be null, since its size is
     * logged before anything else happens.
     */
    public void update(List<StoreCateGoodsItem> goodsList, List<CateItem> cateItems) {
        LogUtils.d("NewStoreAdapter", "goodsList.size():" + goodsList.size());
        this.goodsList = goodsList;
        this.cateItems = cateItems;
        notifyDataSetChanged();
    }

    /**
     * Each run adds one second to nowTime, schedules the next run one second later, then passes
     * the new value to every listener.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The ticking ends once the screen is closing.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            nowTime = nowTime + 1;
            // The next tick is posted before the listeners run, so a listener that throws still
            // breaks the loop, but a slow one does not delay the schedule.
            handler.postDelayed(this, 1000);
            for (int i = 0; i < timeUpdateListeners.size(); i++) {
                if (timeUpdateListeners.get(i) == null) {
                    // Removing shifts the later entries left, so i is stepped back to keep the
                    // entry that moved into slot i from being skipped.
                    timeUpdateListeners.remove(i);
                    i--;
                } else {
                    timeUpdateListeners.get(i).update(nowTime);
                }
            }
        }
    };

    /**
     * The view type numbers come from getItemViewType: 0 notice, 1 banner, 2 tabs, 3 goods, 4
     * promotion, 5 card; any other value returns a null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {//公告
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_notice_item, parent, false);
            holder = new NoticeHolderView(view);
        } else if (viewType == 1) {//广告
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_converient_banner, parent, false);
            holder = new BannerHolder(view);
        } else if (viewType == 2) {//tab
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cates, parent, false);
            holder = new StoreCatesHolder(v);
        } else if (viewType == 3) {//商品
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_goods_item, parent, false);
            holder = new GoodsHolderView(view);
        } else if (viewType == 4) {//活动
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_promotion, parent, false);
            PromotionStoreHolder promotionGoodsHolder = new PromotionStoreHolder(v);
            // Only promotion holders are registered for ticks; card holders of type 5 are not.
            timeUpdateListeners.add(promotionGoodsHolder);
            holder = promotionGoodsHolder;
        } else if (viewType == 5) {//卡卷
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_purchase_card, parent, false);
            GoodsNewHolder goodsNewHolder = new GoodsNewHolder(v);
            holder = goodsNewHolder;
        }

        return holder;
    }

    /**
     * Turns an adapter position into a goodsList index by taking away the notice row, the banner
     * row if shown, one row per timeLimitInfos entry and the tab row if shown. With a banner, 2
     * cards and tabs, position 5 gives 5 - 2 - 2 - 1 = 0.
     */
    public int getGoodsPosition(int position) {
        int goodsPosition;
        if (hasBanner) { //有广告的时候，商品位置是position的后几个位置
            goodsPosition = position - 2;
        } else {//没有广告
            goodsPosition = position - 1;
        }
        goodsPosition = goodsPosition - timeLimitInfos.size();
        if (cateItems.size() > 0) {//有tab的时候
            goodsPosition = goodsPosition - 1;
        }
        return goodsPosition;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is chosen by holder class, which matches the view type that created the holder.
        if (holder instanceof NoticeHolderView) {
            NoticeHolderView noticeHolderView = (NoticeHolderView) holder;
            // An empty or null notice hides the whole notice frame, while the WebView and the card
            // strip are handled on their own.
            if (TextUtils.isEmpty(noticeInfo)) {
                noticeHolderView.noticeView.setVisibility(View.GONE);
            } else {
                noticeHolderView.noticeView.setVisibility(View.VISIBLE);
                LogUtils.e("TAG", "info notice ------------ " + noticeInfo);
                noticeHolderView.noticeInfoView.setText(Html.fromHtml(noticeInfo));
            }
            if (!TextUtils.isEmpty(iconHtml)) {
                noticeHolderView.webView.setVisibility(View.VISIBLE);
                // The HTML is loaded as data with UTF-8 in the MIME type; links in it go through
                // the holder's WebViewClient.
                noticeHolderView.webView.loadData(iconHtml, "text/html; charset=UTF-8", null);
            } else {
                noticeHolderView.webView.setVisibility(View.GONE);
            }
            if (mCardInfos != null) {
                // The holder's cardAdapter was built on this same cardInfos list, so the list is
                // refilled in place and not swapped.
                noticeHolderView.cardInfos.clear();
                noticeHolderView.cardInfos.addAll(mCardInfos);
                noticeHolderView.cardAdapter.notifyDataSetChanged();
            }
        } else if (holder instanceof BannerHolder) {
            BannerHolder bannerHolder = (BannerHolder) holder;
            // Only reached when hasBanner is true, which addBannerView sets only for a non-empty
            // list.
            bannerHolder.initData(bannerAdList);
        } else if (holder instanceof StoreCatesHolder) {
            LogUtils.e("cateitemsposition=", position + "");
            StoreCatesHolder cateHolder = (StoreCatesHolder) holder;
            cateHolder.setData(cateItems, position);
        } else if (holder instanceof GoodsHolderView) {
            GoodsHolderView goodsHolderView = (GoodsHolderView) holder;
            // Each bind adds label views and starts an async image load tied to this holder, so
            // the holder is kept out of the recycle pool to stop those from landing on another
            // goods row.
            goodsHolderView.setIsRecyclable(false);//不让recycleview回收该item
            int goodsPosition = getGoodsPosition(position);
            if (!TextUtils.isEmpty(zhuan_url)) {
                Glide.with(context).load(zhuan_url).into(goodsHolderView.store_goods_shareicon);
            }
            goodsHolderView.goodsName.setText(goodsList.get(goodsPosition).name);
            // The price is shown with a yuan sign in front; the market price and rebate are shown
            // as they are.
            goodsHolderView.goodsPrice.setText("￥" + goodsList.get(goodsPosition).price);
            goodsHolderView.goodsMarketPrice.setText(goodsList.get(goodsPosition).market_price);
            goodsHolderView.rebate.setText(goodsList.get(goodsPosition).fencheng);
            goodsHolderView.goodsImage.setScaleType(ImageView.ScaleType.FIT_XY);
            //加载商品标签
            if (goodsList.get(goodsPosition) != null) {
                // Each label gets a new 15 by 30 dp ImageView with a 5 dp right margin. The last
                // label whose align is "right" or "left" sets the gravity of the whole label row,
                // and other align values leave it unchanged.
                for (int i = 0; i < goodsList.get(goodsPosition).label_details.size(); i++) {
                    ImageView imageView = new ImageView(context);
                    Glide.with(context).load(goodsList.get(goodsPosition).label_details.get(i).image)
                            .centerCrop().into(imageView);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp2px(15), dp2px(30));
                    layoutParams.setMargins(0, 0, dp2px(5), 0);
                    imageView.setLayoutParams(layoutParams);
                    goodsHolderView.goodsIdentify.addView(imageView);
                    if ("right".equals(goodsList.get(goodsPosition).label_details.get(i).align)) {
                        goodsHolderView.goodsIdentify.setGravity(Gravity.RIGHT);
                    } else if ("left".equals(goodsList.get(goodsPosition).label_details.get(i).align)) {
                        goodsHolderView.goodsIdentify.setGravity(Gravity.LEFT);
                    }
                }
            }
            //根据图片宽高等比例缩放高度
            Glide.with(goodsHolderView.goodsImage.getContext()).load(goodsList.get(goodsPosition).img).asBitmap()
                    .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        }

                        // The target asks for SIZE_ORIGINAL, so the bitmap arrives with its real
                        // width and height, and its aspect ratio can then size the view.
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            int width = resource.getWidth();
                            int height = resource.getHeight();
                            LogUtils.e("width:", width + "");
                            LogUtils.e("height:", height + "");
                            // The view height is the screen width scaled by the image ratio; a
                            // 1080 px wide screen and an 800 by 600 image give 1080 * 600 / 800 =
                            // 810. A zero width or height gives 0.
                            int newHeight = width != 0 && height != 0 ? DensityUtil.getDisplyaMetrics(goodsHolderView.goodsImage.getContext())
                                    .widthPixels * height / width : 0;
                            LogUtils.e("newHeight:", newHeight + "");
                            // The height is changed on the existing layout params, and
                            // requestLayout below makes the new height take effect.
                            goodsHolderView.goodsImage.getLayoutParams().height = newHeight;
                            goodsHolderView.goodsImage.setImageBitmap(resource);
                            goodsHolderView.goodsImage.requestLayout();

                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                        @Override
                        public void setRequest(Request request) {

                        }

                        // setRequest throws the request away and getRequest returns null, so this
                        // target keeps no link to its load request.
                        @Override
                        public Request getRequest() {
                            return null;
                        }

                        @Override
                        public void onStart() {

                        }

                        // When loading stops and nothing has been drawn, the default logo fills
                        // the image.
                        @Override
                        public void onStop() {
                            if (goodsHolderView.goodsImage.getDrawable() == null) {
                                goodsHolderView.goodsImage.setImageResource(R.drawable.default_logo);
                            }
                        }

                        @Override
                        public void onDestroy() {
                            // On destroy the default logo always replaces whatever image was
                            // showing.
                            goodsHolderView.goodsImage.setImageResource(R.drawable.default_logo);
                        }
                    });
            goodsHolderView.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // goodsPosition is captured at bind time, so the click opens the goodsurl of
                    // the item that was bound to this row.
                    UrlJumpUtils.urlJump(v.getContext(), goodsList.get(goodsPosition).goodsurl);
                }
            });
        } else if (holder instanceof PromotionStoreHolder) {
            PromotionStoreHolder promotionStoreHolder = (PromotionStoreHolder) holder;
            // Card rows start right after the banner or notice row; with a banner, position 2 maps
            // to timeLimitInfos index 0.
            int pro_position = hasBanner ? position - 2 : position - 1;
            promotionStoreHolder.initData(timeLimitInfos.get(pro_position));
        } else if (holder instanceof GoodsNewHolder) {
            GoodsNewHolder goodsNewHolder = (GoodsNewHolder) holder;
            int pro_position = hasBanner ? position - 2 : position - 1;
            goodsNewHolder.setData(timeLimitInfos.get(pro_position));
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dp2px(float dpValue) {
        // Multiplies by screen density and drops the fraction; at density 3.0, 15 dp gives 45 px,
        // and at 1.5, 5 dp gives 7 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (scale * dpValue);
    }

    @Override
    public int getItemCount() {
        // The count is goods plus the notice row, plus the banner row if shown, plus one row per
        // card, plus one tab row. With a banner, 2 cards, tabs and 3 goods this gives 3 + 2 + 2 +
        // 1 = 8.
        int goodsNum = hasBanner ? goodsList.size() + 2 : goodsList.size() + 1;
        int num = goodsNum + timeLimitInfos.size();
        if (cateItems.size() > 0) {//有tab的时候
            num += 1;
        }
        return num;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the notice row, even when the notice is empty and its frame is
        // hidden.
        if (position == 0) {
            return 0;
        }
        //第一个是banner，后面是tab|promition+|+goods
        if (position == 1 && hasBanner) {
            return 1;
        }
        //如果有活动
        if (timeLimitInfos.size() > 0) {
            // Card rows sit at positions 1 to n without a banner, or 2 to n + 1 with one. An entry
            // whose type is 12 becomes a promotion row (4), and any other type becomes a card row
            // (5).
            if (position <= timeLimitInfos.size() + (hasBanner ? 1 : 0)) {
                return timeLimitInfos.get(position - (hasBanner ? 2 : 1)).type == 12 ? 4 : 5;
            }
        }
        // The tab row comes right after the last card row: position n + 2 with a banner, or n + 1
        // without.
        if (hasBanner && position == timeLimitInfos.size() + 2 && cateItems.size() > 0) {
            return 2;
        }
        if (!hasBanner && position == timeLimitInfos.size() + 1 && cateItems.size() > 0) {
            return 2;
        }
        // Every other position is a goods row, and getGoodsPosition maps it to its index.
        return 3;
    }

    //设置公告数据
    public void addNotice(String noticeInfo, String iconHtml) {
        this.noticeInfo = noticeInfo;
        this.iconHtml = iconHtml;
        // Only row 0 is redrawn, and only when the notice text is not empty; a new iconHtml on its
        // own shows up at the next bind of that row.
        if (!TextUtils.isEmpty(noticeInfo)) {
            notifyItemChanged(0);
        }
    }

    //添加卡券数据
    public void addCard(List<StoreInfoBean.DataEntity.CardInfo> cardInfos) {
        // A null or empty list is stored but does not redraw, so the cards already shown in the
        // strip stay.
        this.mCardInfos = cardInfos;
        if (mCardInfos != null && mCardInfos.size() > 0) {
            notifyItemChanged(0);
        }
    }

    //添加广告数据
    public void addBannerView(List<StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity> bannerAdList, int height) {
        this.bannerAdList = bannerAdList;
        // Stored in the static field before the redraw, because BannerHolder reads it when its
        // constructor runs and sets the row height from it.
        NewStoreAdapter.height = height;
        // Only a non-empty list turns the banner row on and redraws. An empty or null list clears
        // hasBanner and redraws when a banner row was shown before.
        if (bannerAdList != null && bannerAdList.size() > 0) {
            hasBanner = true;
            this.notifyDataSetChanged();
        } else if (hasBanner) {
            hasBanner = false;
            this.notifyDataSetChanged();
        } else {
            hasBanner = false;
        }

    }

    //添加活动数据
    public void addTimeListInfo(List<Card> timeLimitInfos) {
        // Replaces the list and redraws every row, since the positions of the tab and goods rows
        // depend on its size; it must not be null.
        this.timeLimitInfos = timeLimitInfos;
        notifyDataSetChanged();
    }

    public boolean isHasBanner() {
        return hasBanner;
    }

    public void setHasBanner(boolean hasBanner) {
        // Does not redraw; the caller must refresh the adapter, or the row count and positions
        // will not match what is shown.
        this.hasBanner = hasBanner;
    }

    //公告轮播
    public static class NoticeHolderView extends RecyclerView.ViewHolder {

        private FrameLayout noticeView;
        private TextView noticeInfoView;//公告栏信息
        /**
         * The list behind cardAdapter; the notice bind clears and refills it.
         */
        private List<StoreInfoBean.DataEntity.CardInfo> cardInfos = new ArrayList<>();
        private CardAdapter cardAdapter;
        private RecyclerView cardRecyclerView;
        private WebView webView;

        public NoticeHolderView(View itemView) {
            super(itemView);
            webView = (WebView) itemView.findViewById(R.id.webView);
            // JavaScript is off and the text encoding is UTF-8 for the notice HTML.
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            noticeView = (FrameLayout) itemView.findViewById(R.id.noticeView);
            noticeInfoView = (TextView) itemView.findViewById(R.id.noticeInfoView);
            cardRecyclerView = (RecyclerView) itemView.findViewById(R.id.cardRecyclerView);
            cardRecyclerView.setLayoutManager(new MyLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            cardAdapter = new CardAdapter(itemView.getContext(), cardInfos);
            cardRecyclerView.setAdapter(cardAdapter);
            webView = (WebView) itemView.findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    UrlJumpUtils.urlJump(view.getContext(), url);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }

            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }

                @Override
                public void onReceivedIcon(WebView view, Bitmap icon) {
                    super.onReceivedIcon(view, icon);
                }

                @Override
                public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                    super.onReceivedTouchIconUrl(view, url, precomposed);
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    super.onShowCustomView(view, callback);
                }
            });
        }
    }

    //广告holder
    public static class BannerHolder extends RecyclerView.ViewHolder {

        private ConvenientBanner convenientBanner;
        /**
         * This list object is handed to setPages below, so initData refills it in place to change
         * the pages.
         */
        private List<StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity> bannerAdList = new ArrayList<>();

        public BannerHolder(View itemView) {
            super(itemView);
            // Sets the row height from the static height, so addBannerView must have run before
            // this holder is created.
            itemView.getLayoutParams().height = height;
            convenientBanner = (ConvenientBanner) itemView.findViewById(R.id.convenientBanner);
            convenientBanner.setPages(new CBViewHolderCreator<StoreBannerHolderView>() {
                @Override
                public StoreBannerHolderView createHolder() {
                    return new StoreBannerHolderView();
                }
            }, bannerAdList)
                    .setPageIndicator(new int[]{R.drawable.store_banner_point_normal_shape, R.drawable.store_banner_point_focused_shape});
            // The pages turn every 5000 ms; initData starts turning again if it has stopped.
            convenientBanner.startTurning(5000);
            convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            convenientBanner.setPointViewVisible(true);
            convenientBanner.setManualPageable(true);
            convenientBanner.notifyDataSetChanged();
        }

        public void initData(List<StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity> bannerAdList) {
            this.bannerAdList.clear();
            // The incoming list must not be null, or addAll throws.
            this.bannerAdList.addAll(bannerAdList);
            if (!convenientBanner.isTurning()) {
                convenientBanner.startTurning(5000);
            }
            convenientBanner.notifyDataSetChanged();
        }
    }

    //商品holder
    public static class GoodsHolderView extends RecyclerView.ViewHolder {

        ImageView goodsImage;
        TextView goodsName;
        TextView goodsPrice;
        TextView goodsMarketPrice;
        LinearLayout goodsIdentify;
        TextView rebate;
        ImageView store_goods_shareicon;


        public GoodsHolderView(View itemView) {
            super(itemView);
            goodsIdentify = (LinearLayout) itemView.findViewById(R.id.goodsIdentify);
            goodsName = (TextView) itemView.findViewById(R.id.goodsName);
            goodsImage = (ImageView) itemView.findViewById(R.id.goodsImage);
            goodsPrice = (TextView) itemView.findViewById(R.id.goodsPrice);
            goodsMarketPrice = (TextView) itemView.findViewById(R.id.goodsMarketPrice);
            // Sets the strike-through flag on the market price text paint.
            goodsMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            rebate = (TextView) itemView.findViewById(R.id.rebate);
            store_goods_shareicon = (ImageView) itemView.findViewById(R.id.store_goods_shareicon);
            UIResize.setLinearResizeUI(store_goods_shareicon, 20, 20);
        }
    }
    /**
     * Sets the clock to the given start value, drops any pending tick and schedules the first one
     * a second later, so calling it again restarts the countdown without running two loops.
     */
    public void initListener(long nowTime) {
        this.nowTime = nowTime;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, 1000);
    }
}
