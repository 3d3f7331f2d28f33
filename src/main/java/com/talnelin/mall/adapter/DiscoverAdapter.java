/*
 * Feeds a RecyclerView with a page of DiscoverDataBean.Block entries and picks a row layout for
 * each one. getItemViewType maps each block's type string to a view-type constant; for "card-flat"
 * blocks it uses the first item's numeric type through getCardType. onCreateViewHolder turns that
 * constant into a holder, and onBindViewHolder dispatches on the holder's class to pass it the
 * block or its item list. The adapter also runs a one-second Handler ticker that pushes a running
 * seconds value to every registered TimeUpdateListener; initListener resets the ticker's base time
 * and destroy stops it. A footer row is added after the blocks when hasFoot is true and the list
 * is not empty.
 */
package com.talnelin.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talnelin.mall.PanicBuyingActivity;
import com.talnelin.mall.R;
import com.talnelin.mall.ShareEaringActivity;
import com.talnelin.mall.UrlWebViewActivity;
import com.talnelin.mall.ZhuanWebViewActivity;
import com.talnelin.mall.adapter.holder.BaseHolder;
import com.talnelin.mall.adapter.holder.BuyOverSeasCardHolder;
import com.talnelin.mall.adapter.holder.DiscoverCatesHolder;
import com.talnelin.mall.adapter.holder.FootViewHolder;
import com.talnelin.mall.adapter.holder.GoodsCardHolder;
import com.talnelin.mall.adapter.holder.GroupPurchaseCardHolder;
import com.talnelin.mall.adapter.holder.ImageHolder;
import com.talnelin.mall.adapter.holder.MainNoteHolder;
import com.talnelin.mall.adapter.holder.NoteCardHolder;
import com.talnelin.mall.adapter.holder.PictureNativeHolder;
import com.talnelin.mall.adapter.holder.PromotionGoodsHolder;
import com.talnelin.mall.adapter.holder.ShareUserCardHolder;
import com.talnelin.mall.adapter.holder.SightBannerHolder;
import com.talnelin.mall.adapter.holder.SingleImgCardHolder;
import com.talnelin.mall.bean.Card;
import com.talnelin.mall.bean.CheckinBaseBean;
import com.talnelin.mall.bean.DiscoverDataBean;
import com.talnelin.mall.constant.ApiDefine;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.JumpLoginUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.ScreenUtils;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.MyLayoutManager;
import com.talnelin.mall.widget.MyTitleViewFlipper;
import com.talnelin.mall.widget.MyViewFlipper;
import com.talnelin.mall.widget.NetworkImageHolderView;
import com.talnelin.mall.widget.SquareHeightImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * EducationHolder's delayed callbacks call showGuide and showTips on this field without a null
     * check. It must therefore be set, through setEducationTipsCallback or directly, before an
     * "education" block is bound.
     */
    public EducationTipsCallback educationTipsCallback;

    //数据
    private List<DiscoverDataBean.Block> blocks;

    private boolean isLoad;

    /**
     * Held weakly, so context.get() in holder factories and click handlers returns null once the
     * context has been collected.
     */
    private WeakReference<Context> context;

    /**
     * Starts from the value stored in SPHelper and becomes true when a DiscoverHolder's icon is
     * tapped. From then on, every DiscoverHolder bind shows the static image instead of the
     * animation.
     */
    private boolean isClicked = false;

    /**
     * Passed as it is to the card holder factories (goods, notes, group purchase, share user,
     * single image, image, sight banner).
     */
    Fragment fragment;
    /**
     * Created without a Looper, so it is bound to the thread that constructs the adapter, and the
     * ticker runs on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Reset to 0 by initListener and incremented on each tick.
     */
    private int timeCount = 0;
    /**
     * Seconds value sent to the listeners. initListener sets it from the caller, and each tick
     * adds 1 before notifying.
     */
    private long nowTime = 0;

    /**
     * Holders added here receive update(nowTime) every second. Promotion-goods and match-parent
     * image holders are added when created, and DualsoltHolder adds itself on bind. Only destroy
     * empties the list.
     */
    private List<TimeUpdateListener> timeUpdateListeners = new ArrayList<>();

    /**
     * Passed to the card holder factories and used as the first argument of UrlJumpUtils.urlJump
     * in click handlers.
     */
    String pageUrl;

    /**
     * Each tick reposts itself for one second later and then notifies the listeners with the
     * advanced nowTime. For example, after initListener(1000) the first tick sends 1001 and the
     * next sends 1002.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            timeCount++;
            nowTime++;
            handler.postDelayed(this, 1000);
            for (int i = 0; i < timeUpdateListeners.size(); i++) {
                // A null entry is removed in place, and i is stepped back so the element that
                // shifts into that index is not skipped. For example, with [A, null, B] at i=1 the
                // list becomes [A, B], i drops to 0, and the loop's i++ lands on B.
                if (timeUpdateListeners.get(i) == null) {
                    timeUpdateListeners.remove(i);
                    i--;
                } else {
                    timeUpdateListeners.get(i).update(nowTime);
                }
            }
        }
    };


    /**
     * View-type ids compared in onCreateViewHolder. They must stay distinct. Values 23 to 26,
     * together with several of the others, are produced only by getCardType for "card-flat"
     * blocks.
     */
    private static final int DISCOVER_TYPE_COVER = 0;
    private static final int DISCOVER_CARD_BUY_OVER = 23;
    private static final int DISCOVER_CARD_LINE = 24;
    private static final int DISCOVER_CARD_NOTE = 25;
    private static final int DISCOVER_CARD_PROMOTION = 26;

    private static final int DISCOVER_TYPE_HEADER = 1;
    private static final int DISCOVER_TYPE_COLUMN_3_IMAGE = 2;
    private static final int DISCOVER_TYPE_COLUMN_SLIDE_IMAGE = 3;
    private static final int DISCOVER_TYPE_COLUMN_DETAIL_3_IMAGE = 4;
    private static final int DISCOVER_TYPE_HEADER_TITLE = 5;
    private static final int DISCOVER_TYPE_PROMOTION = 6;
    private static final int DISCOVER_TYPE_BUY_OVERSEAS = 7;
    private static final int DISCOVER_TYPE_NOTICE = 8;
    private static final int DISCOVER_TYPE_LOCAL_CENTERS = 9;
    private static final int DISCOVER_TYPE_LINE = 10;
    private static final int DISCOVER_TYPE_EDUCATION = 11;
    private static final int DISCOVER_TYPE_DUA_LSOLT = 12;
    private static final int DISCOVER_TYPE_ONE_IMAGE = 13;
    private static final int DISCOVER_TYPE_CARD_GOODS = 14;
    private static final int DISCOVER_TYPE_CARD_IMAGE = 15;
    private static final int DISCOVER_TYPE_CARD_SHARE_USER = 16;
    private static final int DISCOVER_TYPE_CARD_GROUP_PURCHASE= 17;
    private static final int DISCOVER_TYPE_CARD_NOTES = 18;
    private static final int DISCOVER_TYPE_SIGHT_BANNER = 19;
    private static final int MATCH_PARENT_IMAGE_CARD = 20;
    private static final int DISCOVER_TYPE_CARD_CATE = 21;
    private static final int DISCOVER_TYPE_PICTURE_NATIVE = 22;

    /**
     * Adapter-wide once-only flags for the education tips and guide, so that rebinding or
     * scrolling does not show them again.
     */
    private boolean isShowDesc = false;
    private boolean isShowGuide = false;

    /**
     * Returned by getItemViewType for the extra position after the last block.
     */
    private static final int FOOT_VIEW = 99;
    /**
     * Adds one footer row only when there is at least one block. See getItemCount.
     */
    boolean hasFoot = true;

    /**
     * Keeps the caller's list by reference, so addAll and clearAll change that same list. The
     * ticker starts straight away, after clearing any pending messages, which is why destroy is
     * needed when the screen goes away.
     */
    public DiscoverAdapter(Context context, List<DiscoverDataBean.Block> blocks, String
            pageUrl, Fragment fragment, boolean hasFoot) {
        this.hasFoot = hasFoot;
        this.context = new WeakReference<>(context);
        this.fragment = fragment;
        this.blocks = blocks;
        this.pageUrl = pageUrl;
        isClicked = SPHelper.isClicked();
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, 1000);
        // Runs before the adapter is attached, so it only matters if a RecyclerView is already
        // observing this adapter.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.e("oncreatr", viewType + "");
        RecyclerView.ViewHolder holder = null;
        if (viewType == DISCOVER_TYPE_COVER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.convenient_banner, parent, false);
            holder = new BannerHolder(v);
        } else if (viewType == DISCOVER_CARD_PROMOTION) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_promotion, parent, false);
            PromotionGoodsHolder promotionGoodsHolder = new PromotionGoodsHolder(v);
            // Registered at creation, so this holder receives ticks from the moment it exists,
            // before any data is bound.
            timeUpdateListeners.add(promotionGoodsHolder);
            holder = promotionGoodsHolder;
        } else if (viewType == DISCOVER_CARD_NOTE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_main_note, parent, false);
            holder = new MainNoteHolder(v);
        } else if (viewType == DISCOVER_TYPE_CARD_GOODS) {
            // The card types created through factories below are bound from the first element of
            // the block's items.
            holder = GoodsCardHolder.getHolder(context.get(), parent, pageUrl, fragment);
        } else if (viewType == DISCOVER_CARD_BUY_OVER) {
            View v = LayoutInflater.from(context.get()).inflate(R.layout.buy_overseas_holder, parent, false);
            holder = new BuyOverSeasCardHolder(v, pageUrl, context.get());
        } else if (viewType == DISCOVER_TYPE_SIGHT_BANNER) {
            holder = SightBannerHolder.getHolder(context.get(), parent, pageUrl, fragment);
        } else if (viewType == DISCOVER_TYPE_EDUCATION) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.education_holder, parent, false);
            holder = new EducationHolder(v);
        } else if (viewType == DISCOVER_TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_title_item, parent, false);
            holder = new TitleHolder(v);
        } else if (viewType == DISCOVER_TYPE_COLUMN_3_IMAGE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.experience_item, parent, false);
            holder = new ExperienceHolder(v);
        } else if (viewType == DISCOVER_TYPE_COLUMN_SLIDE_IMAGE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.character_item, parent, false);
            holder = new CharacterHolder(v);
        } else if (viewType == DISCOVER_TYPE_COLUMN_DETAIL_3_IMAGE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_item, parent, false);
            holder = new DiscoverHolder(v);
        } else if (viewType == DISCOVER_TYPE_HEADER_TITLE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_title, parent, false);
            holder = new HeaderTitleHolder(v);
        } else if (viewType == DISCOVER_TYPE_PROMOTION) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_holder, parent, false);
            holder = new PromotionHolder(v);
        } else if (viewType == DISCOVER_TYPE_BUY_OVERSEAS) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.buy_overseas_holder, parent, false);
            holder = new BuyOverSeasHolder(v);
        } else if (viewType == DISCOVER_TYPE_NOTICE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_holder, parent, false);
            holder = new NoticeHolder(v);
        } else if (viewType == DISCOVER_TYPE_LOCAL_CENTERS) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_centers_holder, parent, false);
            holder = new LocalCentersHolder(v);
        } else if (viewType == DISCOVER_TYPE_LINE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.line_holder, parent, false);
            holder = new LineHolder(v);
        } else if (viewType == DISCOVER_TYPE_DUA_LSOLT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dua_lsolt_holder, parent, false);
            holder = new DualsoltHolder(v);
        } else if (viewType == DISCOVER_TYPE_ONE_IMAGE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.one_image_holder, parent, false);
            holder = new OneImageHolder(v);
        } else if (viewType == DISCOVER_TYPE_CARD_NOTES) {
            holder = NoteCardHolder.getHolder(context.get(), parent, pageUrl, fragment);
        } else if (viewType == DISCOVER_TYPE_CARD_GROUP_PURCHASE) {
            holder = GroupPurchaseCardHolder.getHolder(context.get(), parent, pageUrl, fragment);
        } else if (viewType == DISCOVER_TYPE_CARD_SHARE_USER) {
            holder = ShareUserCardHolder.getHolder(context.get(), parent, pageUrl, fragment);
        } else if (viewType == DISCOVER_TYPE_CARD_IMAGE) {
            holder = SingleImgCardHolder.getHolder(context.get(), parent, pageUrl, fragment);
        } else if (viewType == FOOT_VIEW) {
            holder = FootViewHolder.getHolder(context.get(), parent);
        } else if (viewType == MATCH_PARENT_IMAGE_CARD) {
            holder = ImageHolder.getHolder(context.get(), parent, pageUrl, fragment);
            // The cast requires ImageHolder to implement TimeUpdateListener; otherwise a
            // ClassCastException is thrown here.
            timeUpdateListeners.add((TimeUpdateListener) holder);
        } else if (viewType == DISCOVER_TYPE_CARD_CATE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cates, parent, false);
            holder = new DiscoverCatesHolder(v);
        } else if (viewType == DISCOVER_TYPE_PICTURE_NATIVE) {
            View v = LayoutInflater.from(context.get()).inflate(R.layout.picture_native_holder, parent, false);
            holder = new PictureNativeHolder(v);
        } else if (viewType == DISCOVER_CARD_LINE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.line_holder, parent, false);
            holder = new LineHolder(v);
        } else {
            // Fallback for unmapped types. No branch in onBindViewHolder binds it, so it stays as
            // inflated.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.unknow_holder, parent, false);
            holder = new UnKnowHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerHolder) {
            BannerHolder bannerHolder = (BannerHolder) holder;
            bannerHolder.setData(blocks.get(position));
        } else if (holder instanceof BuyOverSeasCardHolder) {
            ((BuyOverSeasCardHolder) holder).initData(blocks.get(position));
        } else if (holder instanceof SightBannerHolder) {
            ((SightBannerHolder) holder).setData(blocks.get(position).items);
        } else if (holder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.initTitle(blocks.get(position));
        } else if (holder instanceof ExperienceHolder) {
            ExperienceHolder experienceHolder = (ExperienceHolder) holder;
            experienceHolder.initData(blocks.get(position));
        } else if (holder instanceof CharacterHolder) {
            CharacterHolder characterHolder = (CharacterHolder) holder;
            characterHolder.initData(blocks.get(position));
        } else if (holder instanceof DiscoverHolder) {
            DiscoverHolder discoverHolder = (DiscoverHolder) holder;
            discoverHolder.initData(blocks.get(position));
        } else if (holder instanceof HeaderTitleHolder) {
            HeaderTitleHolder headerTitleHolder = (HeaderTitleHolder) holder;
            headerTitleHolder.initData(blocks.get(position));
        } else if (holder instanceof PromotionHolder) {
            PromotionHolder promotionHolder = (PromotionHolder) holder;
            promotionHolder.initData(blocks.get(position));
        } else if (holder instanceof BuyOverSeasHolder) {
            BuyOverSeasHolder buyOverSeasHolder = (BuyOverSeasHolder) holder;
            buyOverSeasHolder.initData(blocks.get(position));
        } else if (holder instanceof NoticeHolder) {
            NoticeHolder noticeHolder = (NoticeHolder) holder;
            noticeHolder.initData(blocks.get(position));
        } else if (holder instanceof EducationHolder) {
            EducationHolder educationHolder = (EducationHolder) holder;
            educationHolder.initData(blocks.get(position));
        } else if (holder instanceof DualsoltHolder) {
            DualsoltHolder dualsoltHolder = (DualsoltHolder) holder;
            dualsoltHolder.initData(blocks.get(position));
        } else if (holder instanceof OneImageHolder) {
            OneImageHolder oneImageHolder = (OneImageHolder) holder;
            oneImageHolder.setData(blocks.get(position));
        } else if (holder instanceof GoodsCardHolder) {
            GoodsCardHolder cardHolder = (GoodsCardHolder) holder;
            // Goods and note cards also receive the adapter position.
            cardHolder.setData(blocks.get(position).items.get(0), position);
        } else if (holder instanceof NoteCardHolder) {
            NoteCardHolder noteCardHolder = (NoteCardHolder) holder;
            noteCardHolder.setData(blocks.get(position).items.get(0), position);
        } else if (holder instanceof GroupPurchaseCardHolder) {
            GroupPurchaseCardHolder groupPurchaseCardHolder = (GroupPurchaseCardHolder) holder;
            groupPurchaseCardHolder.setData(blocks.get(position).items.get(0));
        } else if (holder instanceof ShareUserCardHolder) {
            ShareUserCardHolder shareUserCardHolder = (ShareUserCardHolder) holder;
            shareUserCardHolder.setData(blocks.get(position).items.get(0));
        } else if (holder instanceof SingleImgCardHolder) {
            SingleImgCardHolder singleImgCardHolder = (SingleImgCardHolder) holder;
            singleImgCardHolder.setData(blocks.get(position).items.get(0));
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // The footer is bound with setBottom and reads no block data.
            footViewHolder.setBottom();
        } else if (holder instanceof FootViewHolder) {

        } else if (holder instanceof ImageHolder) {
            ImageHolder imageHolder = (ImageHolder) holder;
            imageHolder.setData(blocks.get(position).items.get(0));
        } else if (holder instanceof DiscoverCatesHolder) {
            DiscoverCatesHolder discoverCatesHolder = (DiscoverCatesHolder) holder;
            discoverCatesHolder.setData(blocks.get(position).items, position);
        } else if (holder instanceof PictureNativeHolder) {
            PictureNativeHolder pictureNativeHolder = (PictureNativeHolder) holder;
            pictureNativeHolder.initData(blocks.get(position).items);
        } else if (holder instanceof PromotionGoodsHolder) {
            PromotionGoodsHolder pgoodsHolder = (PromotionGoodsHolder) holder;
            pgoodsHolder.initData(blocks.get(position));
        } else if (holder instanceof MainNoteHolder) {
            MainNoteHolder mainNoteHolder = (MainNoteHolder) holder;
            mainNoteHolder.initData(blocks.get(position));
        }
    }

    /**
     * Defers the measurement until the next global layout, when getY is valid. The listener
     * removes itself first, so it fires once. getY is the view's offset inside its parent (the
     * list), and it is sent to showTips together with the description text.
     */
    private void getEducationTipsLocation(View v, String rebate_desc) {
        final View educationView = v;
        ViewTreeObserver vto = v.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                educationView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int eduY = (int) educationView.getY();
                educationTipsCallback.showTips(eduY, rebate_desc);
            }
        });
    }

    /**
     * Waits 500 ms on a new Handler for the current thread, then reads the view's window position.
     * It subtracts the status bar height to get the offset below that bar. For example, a window y
     * of 600 and a status bar of 72 give showGuide(528).
     */
    private void getEducationLocation(final View v) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                v.getLocationInWindow(location);
                educationTipsCallback.showGuide(location[1]
                        - ScreenUtils.getStatusHeight(context.get()));
            }
        }, 500);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        if (holder instanceof BaseHolder) {
            ((BaseHolder) holder).removeImage();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return hasFoot && blocks.size() > 0 ? blocks.size() + 1 : blocks.size();
    }

    /**
     * Looks only at the first item's type. Null or empty items, and types without a case such as
     * 7, return -1, which leads to UnKnowHolder. For example, a first item of type 6 gives
     * MATCH_PARENT_IMAGE_CARD (20), and type 10 gives the same type as a "picturenative" block.
     */
    private int getCardType(DiscoverDataBean.Block block) {
        int type = -1;
        if (block.items == null || block.items.size() <= 0) {
            return type;
        }
        switch (block.items.get(0).type) {
            case 1:
                type = DISCOVER_TYPE_CARD_IMAGE;
                break;
            case 2:
                type = DISCOVER_TYPE_CARD_SHARE_USER;
                break;
            case 3:
                type = DISCOVER_TYPE_CARD_GOODS;
                break;
            case 4:
                type = DISCOVER_TYPE_CARD_GROUP_PURCHASE;
                break;
            case 5:
                type = DISCOVER_TYPE_CARD_NOTES;
                break;
            case 6:
                type = MATCH_PARENT_IMAGE_CARD;
                break;
            case 8:
                type = DISCOVER_CARD_BUY_OVER;
                break;
            case 9:
                type = DISCOVER_CARD_LINE;
                break;
            case 10:
                type = DISCOVER_TYPE_PICTURE_NATIVE;
                break;
            case 11:
                type = DISCOVER_CARD_NOTE;
                break;
            case 12:
                type = DISCOVER_CARD_PROMOTION;
                break;
        }
        return type;
    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;
        if (position <= blocks.size() - 1) {
            switch (blocks.get(position).getType()) {
                case "cover":
                    // A "cover" with two or more items becomes the carousel, and one with zero or
                    // one item becomes the single-image row. A null item list also goes to the
                    // carousel, whose setData reads null items as an empty list.
                    if (blocks.get(position).items != null) {
                        if (blocks.get(position).items.size() > 1) {
                            type = DISCOVER_TYPE_COVER;
                        } else {
                            type = DISCOVER_TYPE_ONE_IMAGE;
                        }
                    } else {
                        type =  DISCOVER_TYPE_COVER;
                    }
                    break;
                case "header":
                    type = DISCOVER_TYPE_HEADER;
                    break;
                case "column-3-simple-image":
                    type = DISCOVER_TYPE_COLUMN_3_IMAGE;
                    break;
                case "column-slide-image":
                    type = DISCOVER_TYPE_COLUMN_SLIDE_IMAGE;
                    break;
                case "column-detail-with-3-simple-image":
                    type = DISCOVER_TYPE_COLUMN_DETAIL_3_IMAGE;
                    break;
                case "header-with-two-side-image":
                    type = DISCOVER_TYPE_HEADER_TITLE;
                    break;

                case "triangle":
                    type = DISCOVER_TYPE_PROMOTION;
                    break;
                case "scale":
                    type = DISCOVER_TYPE_BUY_OVERSEAS;
                    break;
                case "headlinese":
                    type = DISCOVER_TYPE_NOTICE;
                    break;
                case "column-3-simple-image333":
                    type = DISCOVER_TYPE_LOCAL_CENTERS;
                    break;
                case "card-scroll":
                    type = DISCOVER_TYPE_SIGHT_BANNER;
                    break;
                // For "card-flat" blocks the view type comes from the first item, through
                // getCardType.
                case "card-flat":
                    type = getCardType(blocks.get(position));
                    break;

                case "line":
                    type = DISCOVER_TYPE_LINE;
                    break;
                case "education":
                    type = DISCOVER_TYPE_EDUCATION;
                    break;
                case "dualsolt":
                    type = DISCOVER_TYPE_DUA_LSOLT;
                    break;
                case "card-cate":
                    type = DISCOVER_TYPE_CARD_CATE;
                    break;
                case "picturenative":
                    type = DISCOVER_TYPE_PICTURE_NATIVE;
                    break;
                default:
                    break;
            }
        } else {
            type = FOOT_VIEW;
        }
        return type;
    }

    public void setEducationTipsCallback(EducationTipsCallback educationTipsCallback) {
        this.educationTipsCallback = educationTipsCallback;
    }

    /**
     * Layout-only row with nothing to bind. It is used for both "line" blocks and line cards.
     */
    public static class LineHolder extends RecyclerView.ViewHolder {
        public LineHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Resets the ticker's base to the given seconds value and restarts the one-second schedule.
     * For example, initListener(500) makes listeners receive 501, then 502, and so on. Any tick
     * already pending is dropped first, so two tickers never run at once.
     */
    public void initListener(long nowTime) {
        this.nowTime = nowTime;
        timeCount = 0;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Stops the adapter's ticker and empties the listener list from the end, so no remove shifts
     * an index still to be visited. PromotionHolder countdowns use their own Handlers and are not
     * stopped here.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        for (int i = timeUpdateListeners.size() - 1; i >= 0; i--) {
            timeUpdateListeners.remove(i);
        }
    }

    /**
     * Appends to the shared list and reports the inserted range. The extra 1 covers the footer
     * that appears when an empty list gains blocks. For example, an empty list plus 3 blocks
     * reports 4 rows at position 0. With 5 blocks already present, adding 3 reports 3 rows at
     * position 5, which pushes the existing footer down. A null list is left alone.
     */
    public void addAll(List<DiscoverDataBean.Block> blocksRes) {
        if (blocks != null) {
            int size = blocks.size();
            blocks.addAll(blocksRes);
            notifyItemRangeInserted(size, blocksRes.size() + (size == 0 && hasFoot && blocksRes.size() > 0 ? 1 : 0));
        }
    }

    /**
     * Empties the shared list, which also removes the footer, because getItemCount returns 0 for
     * an empty list.
     */
    public void clearAll() {
        if (blocks != null) {
            blocks.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Limited-time promotion row with its own per-holder one-second countdown, separate from the
     * adapter's ticker. initData shows the first limited-time entry that has not ended, and four
     * extra item images. When the countdown reaches zero, the runnable calls initData again to
     * move on to the next entry.
     */
    public static class PromotionHolder extends RecyclerView.ViewHolder {
        TextView hourView;
        TextView secondView;
        TextView minuteView;
        ImageView titleView;
        SquareHeightImageView goodsView;
        private Handler promotionHandler = new Handler();
        private DiscoverDataBean.Block block;
        /**
         * Seconds left for the entry currently shown. The countdown only runs while this is above
         * 0.
         */
        private long endTime = 0;
        List<ImageView> imageViews = new ArrayList<>();
        /**
         * Four fixed slots, so at most four block items are shown.
         */
        int[] imageIds = new int[]{R.id.image1View, R.id.image2View,
                R.id.image3View, R.id.image4View};

        /**
         * Each tick decrements endTime, updates the text, and reposts unless the hosting Activity
         * is finishing. The cast assumes the view's context is an Activity. It also advances
         * block.now_time by one second so that the next initData compares against the advanced
         * clock. For example, with now_time 100 and end_time 103, the ticks show 2, 1 and 0 while
         * now_time reaches 103. The next tick calls initData, which skips that entry because 103
         * is not less than 103.
         */
        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (endTime > 0) {
                    endTime--;
                    setTimeInfo(endTime);
                    if (((Activity) secondView.getContext()).isFinishing()) {
                        return;
                    }
                    promotionHandler.postDelayed(this, 1000);

                    block.setNow_time(block.getNow_time() + 1);

                } else {
                    initData(block);
                }
            }
        };


        public PromotionHolder(View itemView) {
            super(itemView);
            hourView = (TextView) itemView.findViewById(R.id.hourView);
            secondView = (TextView) itemView.findViewById(R.id.secondView);
            minuteView = (TextView) itemView.findViewById(R.id.minuteView);
            titleView = (ImageView) itemView.findViewById(R.id.titleView);
            goodsView = (SquareHeightImageView) itemView.findViewById(R.id.goodsView);

            for (int i = 0; i < imageIds.length; i++) {
                ImageView imageView = (ImageView) itemView.findViewById(imageIds[i]);
                imageViews.add(imageView);
            }
        }

        /**
         * A null block or null limited-time list returns at once, leaving the previous countdown
         * and images as they were.
         */
        public void initData(DiscoverDataBean.Block block) {
            if (block == null || block.getLimitedtime() == null) {
                return;
            }
            LogUtils.e("TAG", "size = " + block.getLimitedtime().size());
            this.block = block;
            // Stays -1 when no entry is still running, which cancels the countdown below.
            long pEndTime = -1;
            for (int i = 0; i < block.getLimitedtime().size(); i++) {
                LogUtils.e("TAG", " current time = " + block.getNow_time());
                // The first entry whose end lies after now_time wins, and the break at the end of
                // this branch stops the search.
                if (block.getNow_time() < block.getLimitedtime().get(i).getEnd_time()) {
                    final int pos = i;
                    pEndTime = block.getLimitedtime().get(i).getEnd_time() - block.getNow_time();
                    Glide.with(titleView.getContext())
                            .load(block.getLimitedtime().get(pos).getImage1().getImage())
                            .into(titleView);
                    Glide.with(goodsView.getContext())
                            .load(block.getLimitedtime().get(pos).getImage2().getImage())
                            .into(goodsView);

                    // Listeners are replaced on every bind. For "h5", a non-empty URL records the
                    // event, tries UrlJumpUtils.jump, and opens UrlWebViewActivity only when jump
                    // returns false. For "native", the URL value "activity" or "promotion" picks
                    // the activity to open.
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.e("Discover", "55555555555");
                            String url = block.getLimitedtime().get(pos).getImage1().getUrl();
                            if ("h5".equalsIgnoreCase(block.getLimitedtime().get(pos).getImage1().getUrl_type())) {
                                if (!TextUtils.isEmpty(url)) {
                                    IncidentRecordUtils.recordIncidentNew(v.getContext(), "2", block.getLimitedtime().get(pos).getImage1().getCoordinate());
                                    UrlJumpUtils urlJumpUtils = new UrlJumpUtils();
                                    if (!urlJumpUtils.jump(v.getContext(),
                                            url)) {
                                        Intent intent = new Intent(v.getContext(),
                                                UrlWebViewActivity.class);
                                        // The coordinate is appended as an spm query parameter.
                                        // For example, "page" with coordinate "c" becomes
                                        // "page?spm=c".
                                        intent.putExtra("url", url + "?spm=" + block.getLimitedtime().get(pos).getImage1().getCoordinate());
                                        intent.putExtra("title", block.getLimitedtime().get(pos).getImage1().getTitle());
                                        v.getContext().startActivity(intent);
                                    }
                                }
                            } else if ("native".equalsIgnoreCase(block.getLimitedtime().get(pos).getImage1().getUrl_type())) {
                                switch (url) {
                                    case "activity":
                                        Intent shareIntent = new Intent(v.getContext(), ShareEaringActivity.class);
                                        v.getContext().startActivity(shareIntent);
                                        break;
                                    case "promotion":
                                        IncidentRecordUtils.recordIncidentNew(v.getContext(), "2", block.getLimitedtime().get(pos).getImage1().getCoordinate());
                                        Intent intent = new Intent(v.getContext(), PanicBuyingActivity.class);
                                        v.getContext().startActivity(intent);
                                        break;

                                }
                            }
                        }
                    });
                    // Same routing as the title image, using the entry's second image. Here both
                    // native cases record the event.
                    goodsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.e("Discover", "666666666");
                            String url = block.getLimitedtime().get(pos).getImage2().getUrl();
                            if ("h5".equalsIgnoreCase(block.getLimitedtime().get(pos).getImage2().getUrl_type())) {
                                if (!TextUtils.isEmpty(url)) {
                                    IncidentRecordUtils.recordIncidentNew(v.getContext(), "2", block.getLimitedtime().get(pos).getImage2().getCoordinate());
                                    UrlJumpUtils urlJumpUtils = new UrlJumpUtils();
                                    if (!urlJumpUtils.jump(v.getContext(),
                                            url)) {
                                        Intent intent = new Intent(v.getContext(),
                                                UrlWebViewActivity.class);
                                        intent.putExtra("url", url + "?spm=" + block.getLimitedtime().get(pos).getImage2().getCoordinate());
                                        intent.putExtra("title", block.getLimitedtime().get(pos).getImage2().getTitle());
                                        v.getContext().startActivity(intent);
                                    }
                                }
                            } else if ("native".equalsIgnoreCase(block.getLimitedtime().get(pos).getImage2().getUrl_type())) {
                                switch (url) {
                                    case "activity":
                                        IncidentRecordUtils.recordIncidentNew(v.getContext(), "2", block.getLimitedtime().get(pos).getImage2().getCoordinate());
                                        Intent shareIntent = new Intent(v.getContext(), ShareEaringActivity.class);
                                        v.getContext().startActivity(shareIntent);
                                        break;
                                    case "promotion":
                                        IncidentRecordUtils.recordIncidentNew(v.getContext(), "2", block.getLimitedtime().get(pos).getImage2().getCoordinate());
                                        Intent intent = new Intent(v.getContext(), PanicBuyingActivity.class);
                                        v.getContext().startActivity(intent);
                                        break;

                                }
                            }
                        }
                    });
                    break;
                }
            }


            if (block.items != null) {
                // Stops at whichever is shorter, the block's items or the four slots.
                for (int i = 0; i < block.items.size() && i < imageViews.size(); i++) {
                    Glide.with(imageViews.get(i).getContext())
                            .load(block.items.get(i).image)
                            .into(imageViews.get(i));
                    final int pos = i;
                    imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.e("Discover", "777777777");
                            String url = block.items.get(pos).url;
                            if ("h5".equalsIgnoreCase(block.items.get(pos).url_type)) {
                                if (!TextUtils.isEmpty(url)) {
                                    IncidentRecordUtils.recordIncidentNew(v.getContext(), "2", block.items.get(pos).coordinate);
                                    UrlJumpUtils urlJumpUtils = new UrlJumpUtils();
                                    if (!urlJumpUtils.jump(v.getContext(),
                                            url)) {
                                        Intent intent = new Intent(v.getContext(),
                                                UrlWebViewActivity.class);
                                        intent.putExtra("url", url + "?spm=" + block.items.get(pos).coordinate);
                                        intent.putExtra("title", block.items.get(pos).title);
                                        v.getContext().startActivity(intent);
                                    }
                                }
                            } else if ("native".equalsIgnoreCase(block.items.get(pos).url_type)) {
                                switch (url) {
                                    case "activity":
                                        IncidentRecordUtils.recordIncidentNew(v.getContext(), "2", block.items.get(pos).coordinate);
                                        Intent shareIntent = new Intent(v.getContext(), ShareEaringActivity.class);
                                        v.getContext().startActivity(shareIntent);
                                        break;
                                    case "promotion":
                                        IncidentRecordUtils.recordIncidentNew(v.getContext(), "2", block.items.get(pos).coordinate);
                                        Intent intent = new Intent(v.getContext(), PanicBuyingActivity.class);
                                        v.getContext().startActivity(intent);
                                        break;

                                }
                            }
                        }
                    });
                }
            }

            // Restarts the countdown from the new remaining time. Pending ticks are removed first
            // so a rebind never runs two chains. With no running entry, the timer is simply
            // cancelled and the last text stays on screen.
            if (pEndTime > 0) {
                endTime = pEndTime;
                promotionHandler.removeCallbacksAndMessages(null);
                promotionHandler.postDelayed(runnable, 1000);
            } else {
                promotionHandler.removeCallbacksAndMessages(null);
            }

        }

        /**
         * Splits a second count into hh:mm:ss. For example, 3725 shows hours 01, minutes 02 and
         * seconds 05. Hours are not capped, so 100 hours or more print with three digits.
         */
        private void setTimeInfo(long times) {
            secondView.setText(String.format("%02d", times % 60));
            minuteView.setText(String.format("%02d", times % 3600 / 60));
            hourView.setText(String.format("%02d", times / 3600));
        }
    }

    /**
     * Two-column slot row. Each column's weight is its tab's scale, each image height follows the
     * column's share of the screen width, and an optional countdown is scaled from a 750-unit-wide
     * design. It is an inner class because it uses the adapter's listener list, pageUrl and
     * context.
     */
    public class DualsoltHolder extends RecyclerView.ViewHolder implements TimeUpdateListener {
        LinearLayout grooveView;
        LinearLayout timeView;
        TextView hourView;
        TextView firstPointView;
        TextView minuteView;
        TextView secondPointView;
        TextView secondView;
        DiscoverDataBean.Block block;
        LinearLayout leftGrooveView;
        LinearLayout rightGrooveView;

        public DualsoltHolder(View itemView) {
            super(itemView);
            grooveView = (LinearLayout) itemView.findViewById(R.id.grooveView);
            leftGrooveView = (LinearLayout) itemView.findViewById(R.id.leftGrooveView);
            rightGrooveView = (LinearLayout) itemView.findViewById(R.id.rightGrooveView);
            timeView = (LinearLayout) itemView.findViewById(R.id.timeView);
            hourView = (TextView) itemView.findViewById(R.id.hourView);
            firstPointView = (TextView) itemView.findViewById(R.id.firstPointView);
            minuteView = (TextView) itemView.findViewById(R.id.minuteView);
            secondPointView = (TextView) itemView.findViewById(R.id.secondPointView);
            secondView = (TextView) itemView.findViewById(R.id.secondView);

        }

        /**
         * A null block leaves the holder unchanged. Otherwise lefttab, righttab, their item lists
         * and timer are all read without null checks.
         */
        public void initData(DiscoverDataBean.Block block) {
            if (block != null) {
                this.block = block;

                // Images are added dynamically, so the children from a previous bind must be
                // cleared before the holder is reused.
                leftGrooveView.removeAllViews();
                rightGrooveView.removeAllViews();

                LinearLayout.LayoutParams layoutLeftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, block.lefttab.scale);

                leftGrooveView.setLayoutParams(layoutLeftParams);

                LinearLayout.LayoutParams layoutRightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, block.righttab.scale);

                rightGrooveView.setLayoutParams(layoutRightParams);

                // The contains check keeps a rebound holder from being registered, and so updated,
                // more than once per tick.
                if (!timeUpdateListeners.contains(this)) {
                    timeUpdateListeners.add(this);
                }

                // Converts 750-unit design values to pixels. For example, on a 1080-pixel-wide
                // screen the factor is 1.44, so the 40-unit timer boxes become 57 pixels.
                float scaleWidth = DensityUtil.getDisplyaMetrics(leftGrooveView.getContext()).widthPixels / 750f;

                int timeWidth = (int) (40 * scaleWidth);

                if (block.timer.show) {
                    timeView.setVisibility(View.VISIBLE);

                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Places the timer at the top right, with both offsets given in design units
                    // and scaled by the same factor.
                    lp.setMargins(0, (int) (block.timer.frameToTop * scaleWidth),
                            (int) (block.timer.frameToRight * scaleWidth), 0);
                    lp.gravity = Gravity.RIGHT;
                    timeView.setLayoutParams(lp);
                } else {
                    timeView.setVisibility(View.GONE);
                }

                hourView.setLayoutParams(new LinearLayout.LayoutParams(timeWidth, timeWidth));
                minuteView.setLayoutParams(new LinearLayout.LayoutParams(timeWidth, timeWidth));
                secondView.setLayoutParams(new LinearLayout.LayoutParams(timeWidth, timeWidth));
                firstPointView.setLayoutParams(new LinearLayout.LayoutParams((int) (28 * scaleWidth), timeWidth));
                secondPointView.setLayoutParams(new LinearLayout.LayoutParams((int) (28 * scaleWidth), timeWidth));

                // Pixel width of the left column, based on its share of total_scale. For example,
                // scale 1 out of 2 on 1080 pixels gives 540. An image of 300x400 then gets a
                // height of 540*400/300 = 720. Each item's width must be non-zero, because the
                // height uses integer division by it.
                int grooveWidth = (int) (block.lefttab.scale * DensityUtil.getDisplyaMetrics(leftGrooveView.getContext()).widthPixels / block.total_scale);
                for (int i = 0; i < block.lefttab.items.size(); i++) {
                    ImageView imageView = new ImageView(itemView.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    int itemWidth = (int) (block.lefttab.items.get(i).width * scaleWidth);
                    int height = (grooveWidth * block.lefttab.items.get(i).height / block.lefttab.items.get(i).width);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            height));
                    Glide.with(imageView.getContext())
                            .load(block.lefttab.items.get(i).getImage())
                            .placeholder(R.drawable.default_logo)
                            .error(R.drawable.default_logo)
                            .into(imageView);

                    leftGrooveView.addView(imageView);

                    final int pos = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.e("Discover", "cccccccccc");
                            String url = block.lefttab.items.get(pos).getUrl();
                            // Jumps with the adapter's pageUrl and context, not the clicked view's
                            // context.
                            UrlJumpUtils.urlJump(pageUrl, context.get(), url);
                        }
                    });
                }

                // Same sizing for the right column, using righttab.scale.
                int rightGrooveWidth = (int) (block.righttab.scale * DensityUtil.getDisplyaMetrics(rightGrooveView.getContext()).widthPixels / block.total_scale);
                for (int i = 0; i < block.righttab.items.size(); i++) {
                    ImageView imageView = new ImageView(itemView.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    int itemWidth = (int) (block.righttab.items.get(i).width * scaleWidth);
                    int height = (rightGrooveWidth * block.righttab.items.get(i).height / block.righttab.items.get(i).width);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            height));
                    Glide.with(imageView.getContext())
                            .load(block.righttab.items.get(i).getImage())
                            .placeholder(R.drawable.default_logo)
                            .error(R.drawable.default_logo)
                            .into(imageView);

                    rightGrooveView.addView(imageView);
                    final int pos = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = block.righttab.items.get(pos).getUrl();
                            UrlJumpUtils.urlJump(pageUrl, context.get(), url);
                        }
                    });
                }
            }
        }

        @Override
        public void update(long time) {
            long leftTime = block.timer.end_time - time - block.timer.current_time;
            setTimeInfo(leftTime);
        }

        private void setTimeInfo(long times) {
            // Negative remaining time shows as 00:00:00 instead of negative digits.
            if (times < 0) {
                times = 0;
            }
            secondView.setText(String.format("%02d", times % 60));
            minuteView.setText(String.format("%02d", times % 3600 / 60));
            hourView.setText(String.format("%02d", times / 3600));
        }
    }

    /**
     * Fallback row for unmapped view types. It carries no data.
     */
    public static  class UnKnowHolder extends RecyclerView.ViewHolder {

        public UnKnowHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Created for view type 9 ("column-3-simple-image333"). onBindViewHolder has no branch for it,
     * so it only shows its layout.
     */
    public static class LocalCentersHolder extends RecyclerView.ViewHolder {

        public LocalCentersHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row with a check-in button and a vertically flipping headline marquee.
     */
    public static class NoticeHolder extends RecyclerView.ViewHolder {
        protected MyTitleViewFlipper marqueeTitle;
        TextView checkinView;

        public NoticeHolder(View itemView) {
            super(itemView);
            marqueeTitle = (MyTitleViewFlipper) itemView.findViewById(R.id.marquee_title);
            checkinView = (TextView) itemView.findViewById(R.id.checkinView);
            checkinView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check-in request is only sent when jumpLogin returns false.
                    if (!JumpLoginUtils.jumpLogin(v.getContext())) {
                        IncidentRecordUtils.recordIncidentNew(v.getContext(), "2", "6.16.2");
                        checkin();
                    }
                }
            });
        }

        /**
         * Posts the stored access token to the check-in endpoint. On success the button becomes
         * activated and a toast shows the coins earned. onError does nothing, so a failed request
         * leaves the button unchanged.
         */
        private void checkin() {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", SPHelper.getAccess_token());
            GsonRequestHelper helper = new GsonRequestHelper(itemView.getContext());
            helper.sendPOSTRequest(ApiDefine.KRAPI_CHECKIN,
                    CheckinBaseBean.class, params, true, null);
            helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null && data instanceof CheckinBaseBean) {
                        CheckinBaseBean bean = (CheckinBaseBean) data;
                        // ret 0 means success, and the button is then marked as activated. Any
                        // other ret shows the server's message instead, when the reply carries one.
                        if (bean.getRet() == 0) {
                            checkinView.setActivated(true);
                            Toast.makeText(itemView.getContext(), "签到成功，获得"
                                    + bean.getData().getUnicon_per_checkin() + "分享币",
                                    Toast.LENGTH_SHORT).show();
                        } else if (bean.getData() != null) {
                            Toast.makeText(itemView.getContext(), bean.getData().getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {

                }
            });
        }

        /**
         * A null block hides and stops the marquee. Otherwise the button's activated state follows
         * block.isCheckin, and the marquee is restarted from scratch whenever the scroller list
         * has entries.
         */
        public void initData(DiscoverDataBean.Block block) {
            if (block == null) {
                marqueeTitle.clearAnimation();
                marqueeTitle.removeAllViews();
                marqueeTitle.setClickable(false);
                marqueeTitle.setVisibility(View.INVISIBLE);
            } else {
                if (block.isCheckin()) {
                    checkinView.setActivated(true);
                } else {
                    checkinView.setActivated(false);
                }
                if (block.getScroller().size() > 0) {
                    marqueeTitle.setVisibility(View.VISIBLE);
                    marqueeTitle.removeAllViews();
                    marqueeTitle.setScrollers(block.getScroller());
                    marqueeTitle.setView(0, 0);
                    marqueeTitle.setInAnimation(itemView.getContext(), R.anim.push_up_in);
                    marqueeTitle.setOutAnimation(itemView.getContext(), R.anim.push_up_out);
                    marqueeTitle.startFlipping();
                    marqueeTitle.setClickable(true);
                } else {
                    marqueeTitle.clearAnimation();
                    marqueeTitle.removeAllViews();
                    marqueeTitle.setClickable(false);
                    marqueeTitle.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Row of weighted images with an optional caption under each. Image height comes from the
     * block, or from the first loaded bitmap's aspect ratio.
     */
    public class BuyOverSeasHolder extends RecyclerView.ViewHolder {
        LinearLayout imageLayout;
        LinearLayout textLayout;

        public BuyOverSeasHolder(View itemView) {
            super(itemView);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.imageLayout);
            textLayout = (LinearLayout) itemView.findViewById(R.id.textLayout);
        }

        /**
         * block is read for height before the null check below, so this method needs a non-null
         * block.
         */
        public void initData(final DiscoverDataBean.Block block) {
            imageLayout.removeAllViews();
            textLayout.removeAllViews();
            // Uses the height cached on the block by an earlier load, or a 50dp placeholder until
            // a bitmap arrives.
            if (block.height > 0) {
                imageLayout.getLayoutParams().height = block.height;
            } else {
                imageLayout.getLayoutParams().height = DensityUtil.dip2px(itemView.getContext(), 50);
            }

            if (block != null && block.items != null) {
                for (int i = 0; i < block.items.size(); i++) {
                    final ImageView imageView = new ImageView(itemView.getContext());
                    final TextView textView = new TextView(itemView.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    // Width 0 with weight scale shares the row by each item's scale. The same
                    // params object is used for the image and its caption, so both get the same
                    // share.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.MATCH_PARENT, block.items.get(i).scale);
                    imageView.setLayoutParams(params);
                    imageLayout.addView(imageView);
                    textView.setLayoutParams(params);
                    textView.setTextSize(14);
                    textView.setTextColor(textView.getResources().getColor(R.color.black));
                    textView.setTextIsSelectable(true);
                    textLayout.addView(textView);

                    Glide.with(imageView.getContext())
                            .load(block.items.get(i).image)
                            .asBitmap()
                            .listener(new RequestListener<String, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    // Only when no height is cached, it derives one from the
                                    // bitmap's aspect ratio and the image view's current width,
                                    // then stores it on the block so later binds skip this step.
                                    // For example, a 750x300 bitmap in a 360-pixel-wide view gives
                                    // a height of 144.
                                    if (block.height <= 0) {
                                        int height = (resource.getHeight() * imageView.getWidth()) / resource.getWidth();
                                        imageLayout.getLayoutParams().height = height;
                                        block.height = height;
                                        imageLayout.requestLayout();
                                        itemView.requestLayout();
                                    }
                                    // The image stays centered unscaled while loading and switches
                                    // to centre-crop once the bitmap is ready.
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    return false;
                                }
                            })
                            .into(imageView);

                    final int pos = i;

                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    // Items without intro text hide their caption entirely.
                    if (TextUtils.isEmpty(block.items.get(i).intro)) {
                        textView.setVisibility(View.GONE);
                    } else {
                        textView.setText(block.items.get(i).intro);
                    }
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = block.items.get(pos).url;
                            UrlJumpUtils.urlJump(pageUrl, context.get(), url);
                        }
                    });
                }
            }
        }
    }

    /**
     * Receives the adapter ticker's seconds value once per tick.
     */
    public interface TimeUpdateListener {
        void update(long time);
    }

    /**
     * Auto-scrolling carousel for "cover" blocks. isTurning tracks whether auto-scrolling was
     * started, so repeated binds do not start it again.
     */
    class BannerHolder extends RecyclerView.ViewHolder {
        private ConvenientBanner convenientBanner;
        //是否轮播
        private boolean isTurning;

        public BannerHolder(View itemView) {
            super(itemView);
            convenientBanner = (ConvenientBanner) itemView.findViewById(R.id.convenientBanner);
        }

        public void setData(DiscoverDataBean.Block block) {
            List<Card> items = block.items != null ? block.items : new ArrayList<Card>();

            // The banner gets a fresh copy of the items, so later changes to the block's list do
            // not reach it.
            final List<Card> networkImages = new ArrayList<>();
            networkImages.addAll(items);

            convenientBanner.setPages(
                    new CBViewHolderCreator<NetworkImageHolderView>() {
                        @Override
                        public NetworkImageHolderView createHolder() {
                            return new NetworkImageHolderView(itemView);
                        }
                    }, networkImages);

            convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
            // Two or more pages auto-turn every 5000 ms and allow swiping, with the indicator on
            // the right.
            if (networkImages.size() > 1) {
                if (!isTurning) {
                    convenientBanner.startTurning(5000);
                }
                isTurning = true;
                convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
                convenientBanner.setPointViewVisible(true);
                convenientBanner.setManualPageable(true);


                // Copying into LinearLayout params assumes the banner sits inside a LinearLayout.
                // A 10dp bottom gap is added when the first item asks for it.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(convenientBanner.getLayoutParams());
                layoutParams.setMargins(0, 0, 0, 0);
                // items.get(0) requires at least one item, which this branch has. A null item
                // list is read as empty above.
                if (items.get(0).is_cover_gap_show) {
                    layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(context.get(), 10));
                } else {
                    layoutParams.setMargins(0, 0, 0, 0);
                }
                convenientBanner.setLayoutParams(layoutParams);

                // Only logs the first item's height and changes no layout.
                if (networkImages.get(0).height > 0) {
                    LogUtils.e("TAG", "item height =  " + networkImages.get(0).height);
                }
            } else {
                // With zero or one page, auto-turning is stopped, indicators are hidden and
                // swiping is disabled. getItemViewType only sends a block here when its items are
                // null, which setData reads as an empty list.
                if (networkImages.size() > 0) {
                    if (networkImages.get(0).height > 0) {
                        LogUtils.e("TAG", "item height =  " + networkImages.get(0).imgHeight);
                    }
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(convenientBanner.getLayoutParams());
                if (items.size() > 0 && items.get(0).is_cover_gap_show) {
                    layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(context.get(), 10));
                } else {
                    layoutParams.setMargins(0, 0, 0, 0);
                }

                convenientBanner.setLayoutParams(layoutParams);
                if (isTurning) {
                    convenientBanner.stopTurning();
                    isTurning = false;
                }
                convenientBanner.setPointViewVisible(false);
                convenientBanner.setManualPageable(false);
            }
            convenientBanner.notifyDataSetChanged();
        }
    }

    /**
     * Headline marquee row. A block with scroller entries restarts the flipping, and anything else
     * hides and clears it.
     */
    class HeaderTitleHolder extends RecyclerView.ViewHolder {

        protected MyTitleViewFlipper marqueeTitle;

        public HeaderTitleHolder(View itemView) {
            super(itemView);
            marqueeTitle = (MyTitleViewFlipper) itemView.findViewById(R.id.marquee_title);
        }

        public void initData(DiscoverDataBean.Block block) {
            // getScroller() must be non-null for any non-null block.
            if (block != null && block.getScroller().size() > 0) {
                marqueeTitle.setVisibility(View.VISIBLE);
                marqueeTitle.removeAllViews();
                marqueeTitle.setScrollers(block.getScroller());
                marqueeTitle.setView(0, 0);
                marqueeTitle.setInAnimation(itemView.getContext(), R.anim.push_up_in);
                marqueeTitle.setOutAnimation(itemView.getContext(), R.anim.push_up_out);
                marqueeTitle.startFlipping();
                marqueeTitle.setClickable(true);
            } else {
                marqueeTitle.clearAnimation();
                marqueeTitle.removeAllViews();
                marqueeTitle.setClickable(false);
                marqueeTitle.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Full-width single cover image, with an optional bottom gap and arrow. The view's height is
     * set from the bitmap's aspect ratio at screen width.
     */
    public class OneImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView arrowView;

        public OneImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            arrowView = (ImageView) itemView.findViewById(R.id.arrowView);
        }
        public void setData(DiscoverDataBean.Block block) {
            final List<Card> items = block.items;
            // An empty or null item list leaves the views from the previous bind in place.
            if (items != null && items.size() > 0) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageView.getLayoutParams());
                if (items.get(0).is_cover_gap_show) {
                    layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(imageView.getContext(), 10));
                } else {
                    layoutParams.setMargins(0, 0, 0, 0);
                }

                imageView.setLayoutParams(layoutParams);
                if (items.get(0).is_cover_arrow_show) {
                    arrowView.setVisibility(View.VISIBLE);
                } else {
                    arrowView.setVisibility(View.GONE);
                }
                Glide.with(imageView.getContext())
                        .load(items.get(0).image)
                        .asBitmap()
                        .placeholder(R.drawable.default_logo)
                        .error(R.drawable.default_logo)
                        .listener(new RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // Recomputes the height whenever the current view height differs
                                // from the block's cached value. The height is screen width scaled
                                // by the bitmap's aspect ratio, so a 750x400 bitmap on a
                                // 1080-pixel screen gives 576, which is then cached on the block.
                                if (imageView.getHeight() != block.height) {
                                    int height = (resource.getHeight() * DensityUtil.getDisplyaMetrics(imageView.getContext()).widthPixels) / resource.getWidth();
                                    imageView.getLayoutParams().height = height;
                                    block.height = height;
                                    imageView.requestLayout();
                                }
                                return false;
                            }
                        })
                        .into(imageView);

                // Jumps with the first item's url and title, using the clicked view's context.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View pView) {
                        Card data = items.get(0);
                        UrlJumpUtils.urlJump(pageUrl, pView.getContext(), data.url, data.title);
                    }
                });
            }

        }
    }

    /**
     * Section title with an optional "more" link and a flipping marquee. Tapping the marquee opens
     * ShareEaringActivity, but it is only clickable while it has scroller entries.
     */
    class TitleHolder extends RecyclerView.ViewHolder {
        protected TextView title;
        protected MyViewFlipper marqueeTitle;
        protected TextView moreDoing;
        protected List<TextView> list = new ArrayList<>();

        public TitleHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            marqueeTitle = (MyViewFlipper) itemView.findViewById(R.id.marquee_title);

            marqueeTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("Discover", "AAAAA");
                    Intent intent = new Intent(context.get(), ShareEaringActivity.class);
                    context.get().startActivity(intent);
                }
            });
            marqueeTitle.setClickable(false);
            moreDoing = (TextView) itemView.findViewById(R.id.more_doing);
        }

        /**
         * Everything is inside the getMore() check, so a block without "more" data leaves the
         * title, link and marquee as the previous bind set them.
         */
        protected void initTitle(final DiscoverDataBean.Block block) {
            if (block.getMore() != null) {
                title.setText(block.getTitle());
                // An empty "more" title hides the link.
                if (TextUtils.isEmpty(block.getMore().getTitle())) {
                    moreDoing.setVisibility(View.GONE);
                } else {
                    moreDoing.setVisibility(View.VISIBLE);
                    moreDoing.setText(block.getMore().getTitle());
                }

                if (block.getScroller().size() > 0) {
                    marqueeTitle.setVisibility(View.VISIBLE);
                    marqueeTitle.removeAllViews();
                    marqueeTitle.setScrollers(block.getScroller());
                    marqueeTitle.setView(0, 0);
                    marqueeTitle.setInAnimation(itemView.getContext(), R.anim.push_up_in);
                    marqueeTitle.setOutAnimation(itemView.getContext(), R.anim.push_up_out);
                    marqueeTitle.startFlipping();
                    marqueeTitle.setClickable(true);
                } else {
                    marqueeTitle.clearAnimation();
                    marqueeTitle.removeAllViews();
                    marqueeTitle.setClickable(false);
                    marqueeTitle.setVisibility(View.INVISIBLE);
                }

                if (block.getMore() != null) {
                    // Native links are chosen by the URL value: "promotion" opens the panic-buying
                    // screen and "activity" opens the share screen, each after recording the
                    // coordinate. Other native values set no listener here.
                    if (TextUtils.equals("native", block.getMore().getUrl_type())) {
                        String url = block.getMore().getUrl();
                        switch (url) {
                            case "promotion":
                                moreDoing.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        IncidentRecordUtils.recordIncidentNew(context.get(), "2", block.getMore().getCoordinate());
                                        Intent intent = new Intent(context.get(), PanicBuyingActivity.class);
                                        context.get().startActivity(intent);
                                    }
                                });
                                break;
                            case "activity":
                                moreDoing.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        IncidentRecordUtils.recordIncidentNew(context.get(), "2", block.getMore().getCoordinate());
                                        Intent intent = new Intent(context.get(), ShareEaringActivity.class);
                                        context.get().startActivity(intent);
                                    }
                                });
                                break;
                        }
                    } else {
                        // For non-native links with a URL, the click records the event, tries
                        // UrlJumpUtils.jump, and otherwise opens the web view with an spm
                        // parameter and source "app_home".
                        String url = block.getMore().getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            moreDoing.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LogUtils.e("Discover", "11111111111111111");
                                    IncidentRecordUtils.recordIncidentNew(context.get(), "2", block.getMore().getCoordinate());
                                    UrlJumpUtils urlJumpUtils = new UrlJumpUtils();

                                    if (!urlJumpUtils.jump(context.get(),
                                            block.getMore().getUrl())) {
                                        Intent intent = new Intent(context.get(),
                                                UrlWebViewActivity.class);
                                        intent.putExtra("url", block.getMore().getUrl() + "?spm=" + block.getMore().getCoordinate());
                                        intent.putExtra("title", block.getTitle());
                                        intent.putExtra("source", "app_home");
                                        context.get().startActivity(intent);
                                    }
                                }
                            });
                        }
                    }

                }
            }
        }
    }

    /**
     * Horizontal product strip. The holder owns the items list and hands the same list to
     * GoodsAdapter, so initData refreshes it by replacing the contents and notifying.
     */
    class CharacterHolder extends RecyclerView.ViewHolder {
        RecyclerView goodsRecyclerView;
        private List<Card> items = new ArrayList<>();
        private GoodsAdapter goodsAdapter;

        public CharacterHolder(View itemView) {
            super(itemView);
            goodsRecyclerView = (RecyclerView) itemView.findViewById(R.id.goods_list);
            goodsRecyclerView.setLayoutManager(new MyLayoutManager(itemView.getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
            goodsAdapter = new GoodsAdapter(items, context.get());
            goodsRecyclerView.setAdapter(goodsAdapter);
        }

        /**
         * block.items must be non-null, because addAll on a null collection throws
         * NullPointerException.
         */
        public void initData(DiscoverDataBean.Block block) {
            items.clear();
            items.addAll(block.items);
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Block with title, description, tag, three prices, up to three images and an animated icon.
     */
    class DiscoverHolder extends RecyclerView.ViewHolder {
        TextView goodsName;
        TextView goodsTag;
        TextView goodsIntroduce;
        TextView priceNew;
        TextView priceOld;
        TextView goodsProfit;
        LinearLayout goodsIntroduceLayout;
        int[] goodsIDs = new int[]{R.id.goods0,
                R.id.goods1, R.id.goods2};
        ImageView zhuanView;
        AnimationDrawable animationDrawable;
        List<ImageView> goodsList = new ArrayList<>();
        LinearLayout goodsImgList;
        LinearLayout goodsPriceInfo;

        public DiscoverHolder(View itemView) {
            super(itemView);
            goodsName = (TextView) itemView.findViewById(R.id.goods_name);
            goodsTag = (TextView) itemView.findViewById(R.id.discover_tag);
            goodsIntroduce = (TextView) itemView.findViewById(R.id.goods_introduce);
            priceNew = (TextView) itemView.findViewById(R.id.price_new);
            priceOld = (TextView) itemView.findViewById(R.id.price_old);
            goodsProfit = (TextView) itemView.findViewById(R.id.goods_profit);
            goodsIntroduceLayout = (LinearLayout) itemView.findViewById(R.id.goods_introduce_layout);
            // Draws the old price with a strike-through line.
            priceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceOld.getPaint().setAntiAlias(true);

            zhuanView = (ImageView) itemView.findViewById(R.id.zhuan_view);
            UIResize.setLinearResizeUINew3(zhuanView, 42, 42);
            // The cast requires the icon's drawable to be an AnimationDrawable.
            animationDrawable = (AnimationDrawable) zhuanView.getDrawable();
            // Stores the clicked flag persistently and refreshes the whole adapter, so every
            // DiscoverHolder switches to the static image. It then opens ZhuanWebViewActivity with
            // the fixed description URL and an entry animation. The overridePendingTransition cast
            // requires an Activity context.
            zhuanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("Discover", "333333");
                    isClicked = true;
                    SPHelper.setClicked(isClicked);
                    notifyDataSetChanged();
                    Intent intent = new Intent(v.getContext(), ZhuanWebViewActivity.class);
                    intent.putExtra("url", ApiDefine.KRAPI_UNICOIN_DESC);
                    v.getContext().startActivity(intent);
                    ((Activity) v.getContext()).overridePendingTransition(R.anim.footer_appear, 0);
                }
            });
            for (int i = 0; i < goodsIDs.length; i++) {
                ImageView goods = (ImageView) itemView.findViewById(goodsIDs[i]);
                UIResize.setLinearResizeUINew3(goods, 210, 210);
                goodsList.add(goods);
            }

            goodsImgList = (LinearLayout) itemView.findViewById(R.id.goods_img_list);
            goodsPriceInfo = (LinearLayout) itemView.findViewById(R.id.goods_price_info);
        }

        public void initData(final DiscoverDataBean.Block block) {
            synchronized (this) {
                // Once clicked, the drawable reference is dropped and a static image is set, so
                // this holder never restarts the animation. Otherwise the animation is started
                // only if it is not already running.
                if (isClicked) {
                    animationDrawable = null;
                    zhuanView.setImageResource(R.drawable.zhuan01);
                } else {
                    if (animationDrawable != null && !animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                }
            }


            goodsName.setText(block.getTitle());
            goodsIntroduce.setText(block.getDesc());
            // A click listener is set only for h5 blocks with a URL. Otherwise any listener left
            // by a previous bind is cleared from the reused view.
            if (TextUtils.equals("h5", block.getUrl_type()) && !TextUtils.isEmpty(block.getUrl())) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e("Discover", "4444444");
                        UrlJumpUtils.urlJump(pageUrl, context.get(), block.getUrl());
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }

            // An empty description hides the whole description area.
            if (TextUtils.isEmpty(block.getDesc())) {
                goodsIntroduceLayout.setVisibility(View.GONE);
            } else {
                goodsIntroduceLayout.setVisibility(View.VISIBLE);
            }

            if (block.getMark() != null) {
                if (TextUtils.isEmpty(block.getMark().getTitle())) {
                    goodsTag.setVisibility(View.GONE);
                } else {
                    goodsTag.setVisibility(View.VISIBLE);
                    goodsTag.setText(block.getMark().getTitle());
                }
            } else {
                goodsTag.setVisibility(View.GONE);
            }

            // tag_1, tag_2 and tag_3 fill the new price, struck-through old price and profit
            // fields. The whole price row is hidden when tags are absent.
            if (block.getTags() != null) {
                goodsPriceInfo.setVisibility(View.VISIBLE);
                priceNew.setText(block.getTags().getTag_1());
                priceOld.setText(block.getTags().getTag_2());
                goodsProfit.setText(block.getTags().getTag_3());
            } else {
                goodsPriceInfo.setVisibility(View.GONE);
            }

            if (block.getImages() != null) {
                goodsImgList.setVisibility(View.VISIBLE);
                // Fills the three fixed slots in order. Missing images make a slot INVISIBLE
                // rather than GONE, so the remaining images keep their positions.
                for (int i = 0; i < 3; i++) {
                    if (block.getImages().size() > i) {
                        ImageView imageView = goodsList.get(i);
                        imageView.setVisibility(View.VISIBLE);
                        Glide.with(context.get())
                                .load(block.getImages().get(i).getImage())
                                .placeholder(R.drawable.default_logo)
                                .error(R.drawable.default_logo)
                                .centerCrop()
                                .into(imageView);
                    } else {
                        goodsList.get(i).setVisibility(View.INVISIBLE);
                    }
                }

            } else {
                goodsImgList.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Three fixed product slots that each open the panic-buying screen after recording the item's
     * coordinate.
     */
    class ExperienceHolder extends RecyclerView.ViewHolder {
        int[] goodsIDs = new int[]{R.id.goods0,
                R.id.goods1, R.id.goods2};
        int[] goodsPriceIDs = new int[]{R.id.goods0_price,
                R.id.goods1_price, R.id.goods2_price};
        List<ImageView> goodsList = new ArrayList<>();
        List<TextView> goodsPriceList = new ArrayList<>();

        public ExperienceHolder(View itemView) {
            super(itemView);

            for (int i = 0; i < goodsIDs.length; i++) {
                ImageView goods = (ImageView) itemView.findViewById(goodsIDs[i]);
                // Resizes each slot to 210x210 through UIResize.
                UIResize.setFrameResizeUI(goods, 210, 210);
                goodsList.add(goods);
            }
            for (int i = 0; i < goodsPriceIDs.length; i++) {
                TextView goodsPrice = (TextView) itemView.findViewById(goodsPriceIDs[i]);
                goodsPriceList.add(goodsPrice);
            }

        }

        public void initData(DiscoverDataBean.Block block) {
            // Null items leave the previous bind's images, listeners and visibility in place.
            if (block.items != null) {
                for (int i = 0; i < 3; i++) {
                    if (block.items.size() > i) {
                        final ImageView imageView = goodsList.get(i);
                        final String coordinate = block.items.get(i).coordinate;
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtils.e("Discover", "2222222222");
                                IncidentRecordUtils.recordIncidentNew(context.get(), "2", coordinate);
                                Intent intent = new Intent(imageView.getContext(), PanicBuyingActivity.class);
                                imageView.getContext().startActivity(intent);
                            }
                        });
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                        Glide.with(context.get())
                                .load(block.items.get(i).image)
                                .placeholder(R.drawable.default_logo)
                                .error(R.drawable.default_logo)
                                .centerCrop()
                                .into(imageView);

                        if (!TextUtils.isEmpty(block.items.get(i).title)) {
                            goodsPriceList.get(i).setVisibility(View.INVISIBLE);
                        } else {
                            goodsPriceList.get(i).setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // Slots beyond the item count are hidden but keep their space.
                        goodsList.get(i).setVisibility(View.INVISIBLE);
                        goodsPriceList.get(i).setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Cross-fading carousel of education items, flipping every 5000 ms. It also triggers the
     * adapter's once-only guide and tips callbacks the first time a block is bound.
     */
    public class EducationHolder extends RecyclerView.ViewHolder {
        View itemView;
        AdapterViewFlipper adapterViewFlipper;
        EducationAdapter educationAdapter;
        private Map<String, DiscoverDataBean.Block> holderMap;

        public EducationHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            adapterViewFlipper = (AdapterViewFlipper) itemView.findViewById(R.id.adapterViewFlipper);
            adapterViewFlipper.setOutAnimation(itemView.getContext(), R.animator.fade_out);
            adapterViewFlipper.setInAnimation(itemView.getContext(), R.animator.fade_in);
            adapterViewFlipper.setAutoStart(true);
            adapterViewFlipper.startFlipping();
            adapterViewFlipper.setFlipInterval(5000);
        }

        /**
         * Rebuilds the carousel adapter only when the block differs by identity from the one last
         * stored in holderMap. Rebinding the same block object therefore keeps the carousel
         * position.
         */
        public void initData(final DiscoverDataBean.Block block) {
            if (holderMap == null) {
                holderMap = new HashMap<>();
            }

            DiscoverDataBean.Block curBlock = holderMap.get("curBlock");
            if (curBlock != block) {

                // The guide is requested at most once per adapter, and only while SPHelper reports
                // it has not been closed.
                if (!isShowGuide && !SPHelper.isCloseEducationGuide()) {
                    getEducationLocation(itemView);
                    isShowGuide = true;
                }
                // Tips need block.config. If config is missing, the flag stays false, so a later
                // education block can still show them.
                if (!isShowDesc && !SPHelper.isCloseTips()) {
                    if (block.config != null) {
                        getEducationTipsLocation(itemView, block.config.rebate_desc);
                        isShowDesc = true;
                    }
                }
                if (block != null) {
                    // The carousel adapter is built from this block's items, and the block is
                    // remembered as the current one.
                    educationAdapter = new EducationAdapter(itemView.getContext(), block.items);
                    adapterViewFlipper.setAdapter(educationAdapter);

                    holderMap.put("curBlock", block);
                }
            }
        }
    }

    /**
     * Implemented by the host to place overlays. showTips receives the row's y inside the list
     * plus the rebate description. showGuide receives the row's window y minus the status bar
     * height.
     */
    public interface EducationTipsCallback {
        void showTips(int y, String desc);

        void showGuide(int top);
    }
}
