/*
 * Feeds a RecyclerView from a list of TopicParam sections. getItemViewType maps each section's
 * type string to an int, onCreateViewHolder inflates or builds the matching holder for that int,
 * and onBindViewHolder picks the binding by holder class and passes it the section or the
 * section's items. The holders declared here share the adapter's weakly held context, the
 * share-icon URL read at construction, and the private setLabelData and dp2px helpers. Other
 * section kinds are handed to holder classes from the holder package. update swaps in a new list
 * and rebinds everything, and PromotionHolder runs its own once-a-second countdown on a Handler.
 */
package com.talnelin.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.adapter.holder.ItemTimeLimitHolder;
import com.talnelin.mall.adapter.holder.NativeCatesHolder;
import com.talnelin.mall.adapter.holder.ParticularItemHolder;
import com.talnelin.mall.adapter.holder.TopicBannerHolder;
import com.talnelin.mall.adapter.holder.TopicPictureNativeHolder;
import com.talnelin.mall.bean.TopicItem;
import com.talnelin.mall.bean.TopicParam;
import com.talnelin.mall.utils.DensityUtil;
import com.talnelin.mall.utils.LoadImgUtils;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.GlideOneHalfRoundTransform;
import com.talnelin.mall.widget.SquareImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids returned by getItemViewType and tested in onCreateViewHolder. They must stay
     * distinct, because RecyclerView pools holders by this number. A type string with no mapping
     * yields -1, which equals none of them.
     */
    private static int ITEM_IMAGE_TAB = 0;
    private static int ITEM_GOODS_ONE = 1;
    private static int ITEM_GOODS_TOW = 2;
    private static int ITEM_TEXT_TAB = 4;
    private static int ITEM_GOODS_ONE_POWER = 5;
    private static int ITEM_TIMER = 6;
    private static int ITEM_NAVIGATION = 7;
    private static int ITEM_CATES = 8;
    private static int ITEM_NATIVE = 9;
    private static int ITEM_BANNER = 10;
    private static int DISCOVER_TYPE_PICTURE_NATIVE = 11;
    private static int ITEM_TIME_LIMIT = 12;
    private static int ITEM_FLASH_PRICE = 13;
    /**
     * Sections in display order: list index n is adapter position n. The field is public and is
     * replaced wholesale by update.
     */
    public List<TopicParam> topicParams;
    /**
     * Held weakly so the adapter does not keep the context alive. Each use calls get() at the
     * moment the context is needed.
     */
    private WeakReference<Context> context;
    /**
     * Share-icon image URL read once in the constructor. An empty value makes GoodsHolder and
     * GoodsPowerHolder skip loading img_share, while TwoGoodsHolder loads it regardless.
     */
    private String zhuan_url;
    /**
     * Passed on to TopicBannerHolder.getHolder when a banner holder is created.
     */
    public String pageUrl;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        if (viewType == ITEM_IMAGE_TAB) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_imagetab, parent, false);
            holder = new ImageTabHolder(view);
        } else if (viewType == ITEM_GOODS_ONE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_one_goods, parent, false);
            holder = new GoodsHolder(view);
        } else if (viewType == ITEM_GOODS_TOW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_two_goods, parent, false);
            holder = new TwoGoodsHolder(view);
        }  else if (viewType == ITEM_TIME_LIMIT){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_limit, parent, false);
            holder = new ItemTimeLimitHolder(view,parent.getContext());

        } else if (viewType == ITEM_TEXT_TAB) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_texttab, parent, false);
            holder = new TextTabHolder(view);
        } else if (viewType == ITEM_GOODS_ONE_POWER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_goods_power, parent, false);
            holder = new GoodsPowerHolder(view);
        } else if (viewType == ITEM_NATIVE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cates, parent, false);
            holder = new NativeCatesHolder(view);
        }else if (viewType == DISCOVER_TYPE_PICTURE_NATIVE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_native_holder, parent, false);
            holder = new TopicPictureNativeHolder(view);
        }else if (viewType == ITEM_FLASH_PRICE) {
            // No layout is inflated for flash-price sections. An empty full-width, wrap-height
            // LinearLayout, built from the adapter's context rather than the parent's, is handed
            // to ParticularItemHolder.
            LinearLayout linearLayout = new LinearLayout(context.get());
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            holder = new ParticularItemHolder(linearLayout,context.get());
        } else if (viewType == ITEM_BANNER){
            // TopicBannerHolder builds its own view from the parent and the page URL.
            TopicBannerHolder topicBannerHolder =TopicBannerHolder.getHolder(context.get(),parent,pageUrl);
            holder = topicBannerHolder;
        } else if (viewType == ITEM_TIMER){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_timer, parent, false);
            holder = new PromotionHolder(view);
        } else {
            // Fallback for -1 and for any other id without a branch here. onBindViewHolder has no
            // case for UnKnowHolder, so these rows show the inflated layout as is.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unknow_holder, parent, false);
            holder = new UnKnowHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;
        switch (topicParams.get(position).type) {
            case "imagetab":
                type = ITEM_IMAGE_TAB;
                break;
            case "goods_one":
                type = ITEM_GOODS_ONE;
                break;
            case "goods_tow":
                type = ITEM_GOODS_TOW;
                break;
            case "texttab":
                type = ITEM_TEXT_TAB;
                break;
            case "goods_timelimit":
                type = ITEM_TIME_LIMIT;
                break;
            case "flashPrice":
                type = ITEM_FLASH_PRICE;
                break;
            case "goods_one_power":
                type = ITEM_GOODS_ONE_POWER;
                break;
            case "timer":
                type = ITEM_TIMER;
                break;
            case "native":
                type = ITEM_NATIVE;
                break;
            case "picturenative":
                type = DISCOVER_TYPE_PICTURE_NATIVE;
                break;
            case "banner":
                type = ITEM_BANNER;
                break;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageTabHolder) {
            final ImageTabHolder imageTabHolder = (ImageTabHolder) holder;
            imageTabHolder.setData(topicParams.get(position).items);
        } else if (holder instanceof GoodsHolder) {
            final GoodsHolder oneSpanGoodsHolder = (GoodsHolder) holder;
            oneSpanGoodsHolder.setData(topicParams.get(position).items);
            // Marks the holder non-recyclable so the pool does not hand it to another position.
            // Its setData appends label images to goodsIdentify without clearing it, so a reused
            // holder would keep the earlier item's labels.
            oneSpanGoodsHolder.setIsRecyclable(false);
        } else if (holder instanceof TwoGoodsHolder) {
            final TwoGoodsHolder twoGoodsHolder = (TwoGoodsHolder) holder;
            twoGoodsHolder.setData(topicParams.get(position).items);
        } else if (holder  instanceof ItemTimeLimitHolder){
            ItemTimeLimitHolder timeLimitHolder = (ItemTimeLimitHolder) holder;
            timeLimitHolder.setData(topicParams.get(position));
        } else if (holder instanceof TextTabHolder) {
            final TextTabHolder textTabHolder = (TextTabHolder) holder;
            textTabHolder.setData(topicParams.get(position).items);
        } else if (holder instanceof GoodsPowerHolder) {
            final GoodsPowerHolder goodsPowerHolder = (GoodsPowerHolder) holder;
            goodsPowerHolder.setData(topicParams.get(position).items);
            // Same reason as for GoodsHolder: labels are appended without clearing, and sell-point
            // rows are only ever made visible.
            goodsPowerHolder.setIsRecyclable(false);
        } else if (holder instanceof ParticularItemHolder){
            ParticularItemHolder particularItemHolder = (ParticularItemHolder) holder;
            particularItemHolder.setData(topicParams.get(position));
        } else if (holder instanceof NativeCatesHolder) {
            NativeCatesHolder nativeCatesHolder = (NativeCatesHolder) holder;
            nativeCatesHolder.setData(topicParams.get(position),position);
        } else if (holder instanceof TopicPictureNativeHolder) {
            ((TopicPictureNativeHolder) holder).initData(topicParams.get(position).items);
        }else if (holder instanceof TopicBannerHolder){
            TopicBannerHolder topicBannerHolder =  (TopicBannerHolder) holder;
            topicBannerHolder.setData(topicParams.get(position).items);
        }else if (holder instanceof PromotionHolder){
            PromotionHolder promotionHolder =  (PromotionHolder) holder;
            // Only the first item of a timer section is used. The section must have at least one
            // item, or get(0) throws.
            promotionHolder.initData(topicParams.get(position).items.get(0));

        }
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public TopicAdapter(Context context, List<TopicParam> topicParams,String pageUrl) {
        this.topicParams = topicParams;
        this.pageUrl = pageUrl;
        this.context = new WeakReference<>(context);
        // Reads the share-icon URL from SPHelper under the key zhuan, with a built-in fallback.
        // The value is not read again later, so a change in storage needs a new adapter.
        this.zhuan_url = SPHelper.getStringValue("zhuan", "http://cdn.mall.example/assets/img/mine/zhuan.png?v=0.2");
    }

    /**
     * Replaces the list reference and redraws every row. A caller that changes the old list in
     * place must notify the adapter itself.
     */
    public void update(List<TopicParam> topicParams){
        this.topicParams = topicParams;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return topicParams.size();
    }

    /**
     * Placeholder for unmapped section types; it holds the inflated view and binds nothing.
     */
    class UnKnowHolder extends RecyclerView.ViewHolder {
        public UnKnowHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row of tappable images, one per item, each opening its item's url.
     */
    public class ImageTabHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_parent;
        LoadImgUtils loadImgUtils;
        public ImageTabHolder(View itemView) {
            super(itemView);
            ll_parent = (LinearLayout) itemView.findViewById(R.id.ll_parent);
            // The LoadImgUtils is tied to ll_parent once and reused for every bind.
            loadImgUtils = new LoadImgUtils(context.get(), ll_parent);
        }

        public void setData(List<TopicItem> items) {
            // Clearing first keeps a rebind from stacking a second set of images after the first.
            ll_parent.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                ImageView imageView = new ImageView(context.get());
                // Width 0 with weight 1 gives every image an equal share of the row, so with three
                // items each gets a third.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                // Captured on each pass of the loop, so each listener opens its own item's url.
                final String jumpurl = items.get(i).url;
                imageView.setLayoutParams(layoutParams);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlJumpUtils.urlJump(context.get(), jumpurl);
                    }
                });
                ll_parent.addView(imageView);
                int widthPixels = context.get().getResources().getDisplayMetrics().widthPixels;
                loadImgUtils.loadImgAndUpdateImageView(items.get(i).image, imageView);
            }
        }
    }

    /**
     * Single product card; only the first item of the section is shown.
     */
    public class GoodsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_product_title)
        TextView text_product_title;
        @BindView(R.id.text_price)
        TextView text_price;
        @BindView(R.id.text_market_price)
        TextView text_market_price;
        @BindView(R.id.text_share_price)
        TextView text_share_price;
        @BindView(R.id.img_share)
        ImageView img_share;
        @BindView(R.id.img_product_logo)
        SquareImageView img_product_logo;
        @BindView(R.id.goodsIdentify)
        LinearLayout goodsIdentify;
        @BindView(R.id.ll_good)
        View ll_good;

        public GoodsHolder(View viewItem) {
            super(viewItem);
            ButterKnife.bind(this, itemView);
            // Draws the market price struck through. It is set once here because the flag stays on
            // the paint across binds.
            text_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            UIResize.setLinearResizeUINew3(img_share, 20, 20);
        }

        public void setData(List<TopicItem> items) {
            // An empty list leaves the card as it was last bound.
            if (items.size() > 0) {
                final String jumpurl = items.get(0).goods_url;
                if(!TextUtils.isEmpty(zhuan_url)){
                    Glide.with(context.get()).load(zhuan_url).into(img_share);
                }
                text_product_title.setText(items.get(0).name);
                text_price.setText("¥" + items.get(0).price);
                text_market_price.setText("¥" + items.get(0).market_price);
                text_share_price.setText(items.get(0).fencheng);
                // Product image that shows the default logo while loading and on error. It is
                // passed through GlideOneHalfRoundTransform with 4 and the screen width in pixels.
                Glide.with(context.get()).load(items.get(0).image).placeholder(R.drawable.default_logo)
                        .error(R.drawable.default_logo)
                        .transform(new GlideOneHalfRoundTransform(context.get(),4,DensityUtil.getDisplyaMetrics(context.get()).widthPixels))
                        .into(img_product_logo);
                ll_good.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlJumpUtils.urlJump(context.get(), jumpurl);
                    }
                });
                // Appends label images to goodsIdentify; see the setIsRecyclable call in
                // onBindViewHolder.
                setLabelData(items.get(0).label_details, goodsIdentify);
            }
        }
    }

    /**
     * Card with two product slots side by side: slot one shows items[0] and slot two shows
     * items[1].
     */
    class TwoGoodsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_product_title)
        TextView text_product_title;
        @BindView(R.id.text_price)
        TextView text_price;
        @BindView(R.id.text_market_price)
        TextView text_market_price;
        @BindView(R.id.text_share_price)
        TextView text_share_price;
        @BindView(R.id.img_share)
        ImageView img_share;
        @BindView(R.id.img_product_logo)
        SquareImageView img_product_logo;
        @BindView(R.id.goodsIdentify)
        LinearLayout goodsIdentify;
        @BindView(R.id.text_product_title2)
        TextView text_product_title2;
        @BindView(R.id.text_price2)
        TextView text_price2;
        @BindView(R.id.text_market_price2)
        TextView text_market_price2;
        @BindView(R.id.text_share_price2)
        TextView text_share_price2;
        @BindView(R.id.img_share2)
        ImageView img_share2;
        @BindView(R.id.img_product_logo2)
        SquareImageView img_product_logo2;
        @BindView(R.id.goodsTwoIdentify)
        LinearLayout goodsTwoIdentify;
        @BindView(R.id.ll_good1)
        View ll_good1;
        @BindView(R.id.ll_good2)
        View ll_good2;

        public TwoGoodsHolder(View viewItem) {
            super(viewItem);
            ButterKnife.bind(this, viewItem);
            text_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            UIResize.setLinearResizeUINew3(img_share, 20, 20);
            text_market_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            UIResize.setLinearResizeUINew3(img_share2, 20, 20);
        }

        public void setData(final List<TopicItem> items) {
            // Both label containers are cleared on every bind, so labels from an earlier bind do
            // not build up in this holder.
            goodsIdentify.removeAllViews();
            goodsTwoIdentify.removeAllViews();
            if (items.size() >= 1) {
                if (items.size() >= 1) {
                    Glide.with(context.get()).load(zhuan_url).into(img_share);
                    final String jumpurl = items.get(0).goods_url;
                    text_product_title.setText(items.get(0).name);
                    text_price.setText("¥" + items.get(0).price);
                    text_market_price.setText("¥" + items.get(0).market_price);
                    text_share_price.setText(items.get(0).fencheng);
                    Glide.with(context.get()).load(items.get(0).image).placeholder(R.drawable.default_logo)
                            .error(R.drawable.default_logo)
                            .into(img_product_logo);
                    ll_good1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UrlJumpUtils.urlJump(context.get(), jumpurl);
                        }
                    });
                    setLabelData(items.get(0).label_details, goodsIdentify);
                }
                // The second slot is filled only when there are exactly two items.
                if (items.size() == 2) {
                    Glide.with(context.get()).load(zhuan_url).into(img_share2);
                    final String jumpurl2 = items.get(1).goods_url;
                    text_product_title2.setText(items.get(1).name);
                    text_price2.setText("¥" + items.get(1).price);
                    text_market_price2.setText("¥" + items.get(1).market_price);
                    text_share_price2.setText(items.get(1).fencheng);
                    Glide.with(context.get()).load(items.get(1).image).placeholder(R.drawable.default_logo)
                            .error(R.drawable.default_logo)
                            .into(img_product_logo2);
                    ll_good2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UrlJumpUtils.urlJump(context.get(), jumpurl2);
                        }
                    });
                    setLabelData(items.get(1).label_details, goodsTwoIdentify);
                }
                // With one item, the second card is hidden but still takes its space, because it
                // is INVISIBLE rather than GONE, so the first card keeps its width. Its listener
                // is removed so a tap on the empty area cannot open an item bound earlier.
                if (items.size() < 2) {
                    ll_good2.setVisibility(View.INVISIBLE);
                    ll_good2.setOnClickListener(null);
                } else {
                    ll_good2.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Row of equal-width text links, one per item, each opening its item's url.
     */
    class TextTabHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_text_line;

        public TextTabHolder(View itemView) {
            super(itemView);
            ll_text_line = (LinearLayout) itemView.findViewById(R.id.ll_text_line);
        }

        public void setData(List<TopicItem> items) {
            // Cleared first so that rebinding replaces the links rather than adding more.
            ll_text_line.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                final TextView tv = new TextView(context.get());
                final String jumpurl = items.get(i).url;
                final String url_type = items.get(i).url_type;
                final String title = items.get(i).title;
                final String coordinate = items.get(i).coordinate;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                tv.setText(items.get(i).text);
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                tv.setTextColor(context.get().getResources().getColor(R.color.black_other));
                tv.setLayoutParams(layoutParams);
                ll_text_line.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlJumpUtils.urlJump(context.get(), jumpurl);

                    }
                });
            }
        }
    }

    /**
     * Highlighted product card with up to three sell-point lines and a sold percentage; only the
     * first item is shown.
     */
    class GoodsPowerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_share)
        ImageView img_share;
        @BindView(R.id.iv_goods)
        ImageView iv_goods;
        @BindView(R.id.goodsIdentify)
        LinearLayout goodsIdentify;
        @BindView(R.id.tv_maidian)
        TextView tv_maidian;
        @BindView(R.id.tv_maidian2)
        TextView tv_maidian2;
        @BindView(R.id.tv_maidian3)
        TextView tv_maidian3;
        @BindView(R.id.text_price)
        TextView text_price;
        @BindView(R.id.text_market_price)
        TextView text_market_price;
        @BindView(R.id.text_share_price)
        TextView text_share_price;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_yiqianggou)
        TextView tv_yiqianggou;
        @BindView(R.id.ll_text)
        View ll_text;
        @BindView(R.id.ll_text2)
        View ll_text2;
        @BindView(R.id.ll_text3)
        View ll_text3;
        /**
         * Parallel lists that pair each sell-point row with its text view by index: 0 is ll_text
         * with tv_maidian, and 1 and 2 are the numbered pairs.
         */
        List<View> ll_text_list = new ArrayList<>();
        List<TextView> tv_maidian_list = new ArrayList<>();

        /**
         * The lists are filled after ButterKnife.bind, so they hold the bound views rather than
         * nulls.
         */
        public GoodsPowerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            text_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ll_text_list.add(ll_text);
            ll_text_list.add(ll_text2);
            ll_text_list.add(ll_text3);
            tv_maidian_list.add(tv_maidian);
            tv_maidian_list.add(tv_maidian2);
            tv_maidian_list.add(tv_maidian3);
        }

        public void setData(final List<TopicItem> items) {
            if (items.size() > 0) {

                if(!TextUtils.isEmpty(zhuan_url)){
                    Glide.with(context.get()).load(zhuan_url).into(img_share);
                }

                final TopicItem item = items.get(0);
                // Writes sell point i into tv_maidian_list[i] and shows row i, so two entries show
                // rows 0 and 1. The lists hold three pairs.
                for (int i = 0; i < item.sell_content.size(); i++) {
                    tv_maidian_list.get(i).setText(item.sell_content.get(i).content);
                    ll_text_list.get(i).setVisibility(View.VISIBLE);
                }
                text_price.setText("¥" + item.price);
                text_market_price.setText("¥" + item.market_price);
                // Unlike in the other goods cards, the share price gets the ¥ prefix here.
                text_share_price.setText("¥" + item.fencheng);
                tv_title.setText(item.name);
                // Fixed prefix followed by per and a percent sign, so a per of 45 ends the text
                // with 45%.
                tv_yiqianggou.setText("已抢购" + item.per + "%");
                Glide.with(context.get()).load(items.get(0).image).placeholder(R.drawable.default_logo)
                        .error(R.drawable.default_logo)
                        .into(iv_goods);
                // The whole row is clickable. item is final, so the listener opens the goods_url
                // of the item from this bind.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlJumpUtils.urlJump(context.get(), item.goods_url);

                    }
                });
                setLabelData(items.get(0).label_details, goodsIdentify);
            }
        }
    }

    /**
     * Adds one image per label to the given container. A null list adds nothing, and the container
     * is not cleared here, so each caller decides whether to clear it first.
     */
    private void setLabelData(List<TopicItem.LabelEntity> label_details, LinearLayout goodsIdentify) {
        if (label_details != null) {
            for (int i = 0; i < label_details.size(); i++) {
                ImageView imageView = new ImageView(context.get());
                Glide.with(context.get()).load(label_details.get(i).image).centerCrop().into(imageView);
                // Each label is 15 dp wide and 30 dp tall, with a 5 dp gap on the right. At
                // density 3.0 that is 45 by 90 pixels with a 15-pixel gap.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp2px(15), dp2px(30));
                layoutParams.setMargins(0, 0, dp2px(5), 0);
                imageView.setLayoutParams(layoutParams);
                goodsIdentify.addView(imageView);
                // The last label whose align is "right" or "left" sets the gravity of the whole
                // container; other or missing values leave it unchanged.
                if ("right".equals(label_details.get(i).align)) {
                    goodsIdentify.setGravity(Gravity.RIGHT);
                } else if ("left".equals(label_details.get(i).align)) {
                    goodsIdentify.setGravity(Gravity.LEFT);
                }
            }
        }
    }

    /**
     * Multiplies by the display density and truncates toward zero: at density 1.5, 15 dp gives
     * 22.5 and returns 22.
     */
    public int dp2px(float dpValue) {
        final float scale = context.get().getResources().getDisplayMetrics().density;
        return (int) (scale * dpValue);
    }

    /**
     * Countdown row showing hours, minutes and seconds. The class is static, so it reaches a
     * context only through its views.
     */
    public static class PromotionHolder extends RecyclerView.ViewHolder {

        TextView hourView, secondView, minuteView;

        public PromotionHolder(View itemView) {
            super(itemView);
            hourView = (TextView) itemView.findViewById(R.id.hourView);
            secondView = (TextView) itemView.findViewById(R.id.secondView);
            minuteView = (TextView) itemView.findViewById(R.id.minuteView);
        }

        /**
         * Created when the holder is constructed, so it posts to that thread's Looper. One handler
         * per holder keeps each countdown separate.
         */
        private Handler promotionHandler = new Handler();

        /**
         * Remaining seconds of the current countdown; the runnable lowers it by one per tick.
         */
        private long endTime = 0;
        /**
         * Kept so the runnable can call initData again once endTime reaches 0.
         */
        private TopicItem item;

        /**
         * Starts or stops the countdown from the item's current_time and end_time. Example:
         * current_time 100 and end_time 160 give 60, and the first tick one second later shows
         * 00:00:59. An end_time not after current_time stops any pending ticks.
         */
        public void initData(TopicItem item) {
            this.item = item;
            long pEndTime = -1;
            LogUtils.e("TAG", " current time = " + item.current_time);
            if (item.current_time < item.end_time){
                pEndTime = item.end_time - item.current_time;
            }
            if (pEndTime > 0) {
                endTime = pEndTime;
                // Clears ticks left from an earlier bind before posting, so a rebound holder runs
                // only one chain of ticks.
                promotionHandler.removeCallbacksAndMessages(null);
                promotionHandler.postDelayed(runnable, 1000);
            } else {
                promotionHandler.removeCallbacksAndMessages(null);
            }
        }

        private Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // While endTime is above 0, each tick shows the new remaining time and reposts
                // itself one second later. When endTime is already 0 it calls initData instead.
                if (endTime > 0) {
                    endTime = endTime - 1;
                    setTimeInfo(endTime);
                    // The view's context is cast to Activity. Once that Activity is finishing, no
                    // further tick is posted and the countdown stops.
                    if (!((Activity) secondView.getContext()).isFinishing()) {
                        promotionHandler.postDelayed(this, 1000);
                        // Advances current_time in step with endTime. When endTime hits 0,
                        // current_time equals end_time, so the initData call below stops the
                        // chain.
                        item.current_time += 1;
                    }
                } else {
                    initData(item);
                }
            }
        };


        /**
         * Example: 3725 seconds give second 5, minute 125 / 60 = 2 and hour 1, shown as 01, 02 and
         * 05. Hours are not capped at 23, so 100 hours show as 100.
         */
        private void setTimeInfo(long times) {
            //以60秒为一单位,计算秒,分,小时
            long second = times % 60;
            long minute = times % 3600 / 60;
            long hour = times / 3600;
            secondView.setText(String.format("%02d", second));
            minuteView.setText(String.format("%02d", minute));
            hourView.setText(String.format("%02d", hour));
        }


    }




}
