/*
 * Turns a list of store records into RecyclerView cards, with an optional loading footer row after
 * the last store, and lets each card follow or unfollow its store over the network. Binding loads
 * the logo and up to three showcase images with Glide and fills the text fields. It also wires
 * taps: showcase taps record an incident code and open the item URL in UrlWebViewActivity. A
 * follow or unfollow response updates the bound StoreBean and the shared StoreInfoManager map,
 * adjusts the follower count and calls notifyDataSetChanged. In followed-stores mode, a store left
 * unfollowed is removed from the list the caller passed in, since the adapter keeps that same list
 * object.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talnelin.mall.R;
import com.talnelin.mall.UrlWebViewActivity;
import com.talnelin.mall.bean.StoreBean;
import com.talnelin.mall.bean.SubscribeStoreBean;
import com.talnelin.mall.listener.OnRecyclerViewItemClickListener;
import com.talnelin.mall.net.GsonRequestHelper;
import com.talnelin.mall.utils.IncidentRecordUtils;
import com.talnelin.mall.utils.SPHelper;
import com.talnelin.mall.utils.StoreInfoManager;
import com.talnelin.mall.utils.ToastUtils;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.widget.UnsubscribeDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing ImageLoadingListener lets this adapter receive Universal Image Loader callbacks.
 * The callbacks at the end of the class switch an ImageView's scale type as a load starts and
 * completes.
 */
public class ShopListFragmentAdapter extends RecyclerView.Adapter implements ImageLoadingListener {

    /**
     * Same list object the constructor received, not a copy, so removals done by the follow
     * callbacks are visible to the caller.
     */
    private List<StoreBean> storeBeans;
    private Context context;
    private LayoutInflater layoutInflater;
    private Resources resources;
    /**
     * When true, any follow or unfollow response that leaves a store unfollowed also drops that
     * store from storeBeans.
     */
    private boolean isSubscribe;//判断是否是已关注的店铺列表

    /**
     * Integer.MIN_VALUE cannot clash with the default type 0 that super.getItemViewType returns
     * for every store row.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    /**
     * When set, getItemCount reserves one extra position after the last store for the footer.
     */
    private boolean useFooter;
    /**
     * Holds the inflated loading_more view; onBindViewHolder returns early for it, so nothing is
     * ever bound to it.
     */
    private static class FooterHolderView extends RecyclerView.ViewHolder {
        public FooterHolderView(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the bound position when a card body is tapped; while null, card body taps do
     * nothing.
     */
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    /**
     * The context is kept for inflating, Glide requests, starting activities and building network
     * helpers, so it must be able to start activities.
     */
    public ShopListFragmentAdapter(Context context, List<StoreBean> storeBeans, boolean isSubscribe) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.storeBeans = storeBeans;
        resources = context.getResources();
        this.isSubscribe = isSubscribe;

        // 使用DisplayImageOption设置下载图片
        defaultDisplayImageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true).cacheInMemory(true).showImageOnLoading(R.drawable.default_icon)// 在图片下载时显示的背景图片
                .showImageOnFail(R.drawable.default_icon).build();
    }

    /**
     * Only TYPE_FOOTER gets the loading_more layout; any other type gets a store card.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = layoutInflater.inflate(R.layout.loading_more, viewGroup, false);
            return new FooterHolderView(view);
        } else {
            View view = layoutInflater.inflate(R.layout.card_shop_list, viewGroup, false);
            return new ShopListHolderView(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderView, final int position) {
        // The footer sits at index storeBeans.size(). With 10 stores and the footer on, position
        // 10 returns here before the ShopListHolderView cast below, which a FooterHolderView could
        // not satisfy.
        if (position >= storeBeans.size() && holderView.getItemViewType() == TYPE_FOOTER) {
            return;
        }

        ShopListHolderView shopListHolderView = (ShopListHolderView) holderView;
        // Captured as final so the tap and network callbacks below act on this exact object, even
        // if the list is reordered before they run.
        final StoreBean storeBean = storeBeans.get(position);
        // The listener reports the position captured at bind time, not a position looked up when
        // the tap happens.
        shopListHolderView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewItemClickListener != null) {
                    onRecyclerViewItemClickListener.onRecyclerViewItemClick(position);
                }
            }
        });
        // The default icon shows while loading and again on failure; centerCrop fills the square
        // icon view.
        Glide.with(context).load(storeBeans.get(position).getStore_logo())
                .placeholder(R.drawable.default_icon)//占位图
                .error(R.drawable.default_icon)//报错显示图
                .centerCrop()//保持图片长宽比不变，截取显示图片的中心点，这个适用于显示缩略图，这对于失真的图片来说，这是很好的选择
                .into(shopListHolderView.icon);

        // A null or empty showcase hides the whole strip. With one or two entries only those slots
        // are loaded and wired, and the remaining slots have their image and click listener
        // cleared.
        if (storeBeans.get(position).getShowcase() != null && storeBeans.get(position).getShowcase().size() > 0) {
            shopListHolderView.showcase.setVisibility(View.VISIBLE);
            // The scale type is reset before each load, so the default icon is drawn centered at
            // its own size rather than stretched.
            shopListHolderView.goods0Img.setScaleType(ImageView.ScaleType.CENTER);
            Glide.with(context).load(storeBeans.get(position).getShowcase().get(0).getShowcase_img())
                    .placeholder(R.drawable.default_icon)//占位图
                    .error(R.drawable.default_icon)//报错显示图
                    .centerCrop()//保持图片长宽比不变，截取显示图片的中心点，这个适用于显示缩略图，这对于失真的图片来说，这是很好的选择
                    .into(shopListHolderView.goods0Img);
            shopListHolderView.goods0Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tracking code embeds position plus two. The card at position 0 records
                    // 19.2.3 and opens the URL with ?spm=19.2.3 appended; the second and third
                    // slots use the suffixes .4 and .5.
                    IncidentRecordUtils.recordIncidentNew(context, "2", "19." + String.valueOf(position + 2) + ".3");
                    Intent intent = new Intent(context, UrlWebViewActivity.class);
                    // The URL is looked up through storeBeans.get(position) when the tap happens,
                    // not when the card is bound.
                    intent.putExtra("url", storeBeans.get(position).getShowcase().get(0).getShowcase_url()
                            + "?spm=19." + String.valueOf(position + 2) + ".3");
                    context.startActivity(intent);
                }
            });
            // The second slot is filled only when the showcase has at least two entries.
            if (storeBeans.get(position).getShowcase().size() > 1) {
                shopListHolderView.goods1Img.setScaleType(ImageView.ScaleType.CENTER);
                Glide.with(context).load(storeBeans.get(position).getShowcase().get(1).getShowcase_img())
                        .placeholder(R.drawable.default_icon)//占位图
                        .error(R.drawable.default_icon)//报错显示图
                        .centerCrop()//保持图片长宽比不变，截取显示图片的中心点，这个适用于显示缩略图，这对于失真的图片来说，这是很好的选择
                        .into(shopListHolderView.goods1Img);
                shopListHolderView.goods1Img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IncidentRecordUtils.recordIncidentNew(context, "2", "19." + String.valueOf(position + 2) + ".4");
                        Intent intent = new Intent(context, UrlWebViewActivity.class);
                        intent.putExtra("url", storeBeans.get(position).getShowcase().get(1).getShowcase_url()
                                + "?spm=19." + String.valueOf(position + 2) + ".4");
                        context.startActivity(intent);
                    }
                });
            } else {
                // A recycled holder may still carry a request, image and listener from an earlier
                // store's second item. All three are cleared so that item neither shows nor opens.
                Glide.clear(shopListHolderView.goods1Img);
                shopListHolderView.goods1Img.setImageDrawable(null);
                shopListHolderView.goods1Img.setOnClickListener(null);
            }
            // The third slot is filled only when the showcase has three or more entries; any
            // entries beyond three are not shown.
            if (storeBeans.get(position).getShowcase().size() > 2) {
                shopListHolderView.goods2Img.setScaleType(ImageView.ScaleType.CENTER);
                Glide.with(context).load(storeBeans.get(position).getShowcase().get(2).getShowcase_img())
                        .placeholder(R.drawable.default_icon)//占位图
                        .error(R.drawable.default_icon)//报错显示图
                        .centerCrop()//保持图片长宽比不变，截取显示图片的中心点，这个适用于显示缩略图，这对于失真的图片来说，这是很好的选择
                        .into(shopListHolderView.goods2Img);
                shopListHolderView.goods2Img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IncidentRecordUtils.recordIncidentNew(context, "2", "19." + String.valueOf(position + 2) + ".5");
                        Intent intent = new Intent(context, UrlWebViewActivity.class);
                        intent.putExtra("url", storeBeans.get(position).getShowcase().get(2).getShowcase_url()
                                + "?spm=19." + String.valueOf(position + 2) + ".5");
                        context.startActivity(intent);
                    }
                });
            } else {
                // Same reset as the second slot, for a showcase with fewer than three entries.
                Glide.clear(shopListHolderView.goods2Img);
                shopListHolderView.goods2Img.setImageDrawable(null);
                shopListHolderView.goods2Img.setOnClickListener(null);
            }
        } else {
            // With the strip gone, the three image views keep whatever they held before, but they
            // are not visible to tap.
            shopListHolderView.showcase.setVisibility(View.GONE);
        }

        // A null or empty intro falls back to the str_store_info resource.
        if (!TextUtils.isEmpty(storeBean.getStore_intro())) {
            shopListHolderView.storeInfo.setText(storeBean.getStore_intro());
        } else {
            shopListHolderView.storeInfo.setText(R.string.str_store_info);
        }

        shopListHolderView.name.setText(storeBean.getStore_name());
        // The property label takes no space when the store has no property text.
        if (!TextUtils.isEmpty(storeBean.getProperty())) {
            shopListHolderView.property.setVisibility(View.VISIBLE);
            shopListHolderView.property.setText(storeBean.getProperty());
        } else {
            shopListHolderView.property.setVisibility(View.GONE);
        }
        // The format pattern comes from string resources, so the placeholder must match the type
        // getGoods_num returns.
        String goodsStr = String.format(resources.getString(R.string.str_goods_count), storeBean.getGoods_num());
        shopListHolderView.goods_count.setText(goodsStr);
        String followStr = String.format(resources.getString(R.string.str_follow_count), storeBean.getFollow_num());
        shopListHolderView.follow_count.setText(followStr);

        // Followed state: the button uses the shop_attention styling, and a tap first opens
        // UnsubscribeDialog. The unfollow request goes out only when that dialog calls
        // unsubscribe().
        if (storeBean.isSubscribe()) {
            shopListHolderView.attention.setTextColor(resources.getColor(R.color.shop_unattention));
            shopListHolderView.attention.setBackgroundResource(R.drawable.shop_attention);
            shopListHolderView.attention.setText(R.string.str_attention);
            shopListHolderView.attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UnsubscribeDialog dialog = new UnsubscribeDialog(context, R.style.CustomDialog, new UnsubscribeDialog.OnUnsubscribeListener() {
                        @Override
                        public void unsubscribe() {
                            // The body carries only the saved access token; the store is
                            // identified by the URL the request is posted to.
                            Map<String, String> params = new HashMap<>();
                            params.put("access_token", SPHelper.getAccess_token());
                            GsonRequestHelper helper = new GsonRequestHelper(context);
                            helper.sendPOSTRequest(storeBean.getUnsubscribe_url(), SubscribeStoreBean.class, params, true, null);
                            helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
                                @Override
                                public void onSuccess(Object data) {
                                    if (data != null && data instanceof SubscribeStoreBean) {
                                        SubscribeStoreBean bean = (SubscribeStoreBean) data;
                                        // On ret 0 the store is marked unfollowed, incident 19.2.2
                                        // is recorded, and the shared StoreInfoManager entry is
                                        // brought into line.
                                        if (bean.getRet() == 0) {
                                            storeBean.setSubscribe(false);
                                            IncidentRecordUtils.recordIncidentNew(context, "2", "19.2.2");
                                            // If the shared map already holds this store id, that
                                            // entry is updated. Otherwise this StoreBean itself is
                                            // stored, so card and map then share one object.
                                            if (StoreInfoManager.getInstance().getStoreBeanMap().get(storeBean.getStore_id()) != null) {
                                                StoreInfoManager.getInstance().getStoreBeanMap().get(storeBean.getStore_id()).setSubscribe(false);
                                            } else {
                                                StoreInfoManager.getInstance().getStoreBeanMap().put(storeBean.getStore_id(), storeBean);
                                            }
                                            // The count is decremented on the map entry and then
                                            // copied back to the card. For example, 12 followers
                                            // becomes 11 in both places.
                                            StoreInfoManager.getInstance().getStoreBeanMap().get(storeBean.getStore_id()).setFollow_num(StoreInfoManager.getInstance().getStoreBeanMap().get(storeBean.getStore_id()).getFollow_num() - 1);
                                            storeBean.setFollow_num(StoreInfoManager.getInstance().getStoreBeanMap().get(storeBean.getStore_id()).getFollow_num());
                                            notifyDataSetChanged();
                                        } else if (bean.getRet() == 2016) {
                                            storeBean.setSubscribe(false);
                                            notifyDataSetChanged();
                                            ToastUtils.makeText(context, bean.getData().getMsg()).show();
                                        } else if (bean.getRet() == 2015) {
                                            storeBean.setSubscribe(true);
                                            notifyDataSetChanged();
                                            ToastUtils.makeText(context, bean.getData().getMsg()).show();
                                        } else {
                                            ToastUtils.makeText(context, bean.getData().getMsg()).show();
                                        }
                                        // This runs after every ret branch above. In
                                        // followed-stores mode, both a 0 and a 2016 result take
                                        // the store out of the list.
                                        if (isSubscribe && !storeBean.isSubscribe()) {
                                            storeBeans.remove(storeBean);
                                        }
                                    }
                                }

                                // A network failure leaves the button, the store object and the
                                // list untouched.
                                @Override
                                public void onError(VolleyError error) {

                                }
                            });
                        }
                    });
                    dialog.show();
                }
            });
        } else {
            // Unfollowed state: the button text is red, and a tap sends the follow request at
            // once, with no dialog. It first records incident 25/29 through the older
            // recordIncident method.
            shopListHolderView.attention.setTextColor(resources.getColor(R.color.background_red));
            shopListHolderView.attention.setBackgroundResource(R.drawable.shop_unattention);
            shopListHolderView.attention.setText(R.string.str_unattention);
            shopListHolderView.attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IncidentRecordUtils.recordIncident(context, 25, 29, "");
                    Map<String, String> params = new HashMap<>();
                    params.put("access_token", SPHelper.getAccess_token());
                    GsonRequestHelper helper = new GsonRequestHelper(context);
                    helper.sendPOSTRequest(storeBean.getSubscribe_url(), SubscribeStoreBean.class, params, true, null);
                    helper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
                        @Override
                        public void onSuccess(Object data) {
                            if (data != null && data instanceof SubscribeStoreBean) {
                                SubscribeStoreBean bean = (SubscribeStoreBean) data;
                                // Mirrors the unfollow success path: the flag is set true, the
                                // shared map is synced and the count goes up.
                                if (bean.getRet() == 0) {
                                    storeBean.setSubscribe(true);
                                    IncidentRecordUtils.recordIncidentNew(context, "2", "19.2.2");
                                    if (StoreInfoManager.getInstance().getStoreBeanMap().get(storeBean.getStore_id()) != null) {
                                        StoreInfoManager.getInstance().getStoreBeanMap().get(storeBean.getStore_id()).setSubscribe(true);
                                    } else {
                                        StoreInfoManager.getInstance().getStoreBeanMap().put(storeBean.getStore_id(), storeBean);
                                    }
                                    // Incremented on the shared entry first, then copied to the
                                    // card. For example, 11 followers becomes 12.
                                    StoreInfoManager.getInstance().getStoreBeanMap().get(storeBean.getStore_id()).setFollow_num(StoreInfoManager.getInstance().getStoreBeanMap().get(storeBean.getStore_id()).getFollow_num() + 1);
                                    storeBean.setFollow_num(StoreInfoManager.getInstance().getStoreBeanMap().get(storeBean.getStore_id()).getFollow_num());
                                    notifyDataSetChanged();
                                } else if (bean.getRet() == 2016) {
                                    storeBean.setSubscribe(false);
                                    notifyDataSetChanged();
                                    ToastUtils.makeText(context, bean.getData().getMsg()).show();
                                } else if (bean.getRet() == 2015) {
                                    storeBean.setSubscribe(true);
                                    notifyDataSetChanged();
                                    ToastUtils.makeText(context, bean.getData().getMsg()).show();
                                } else {
                                    ToastUtils.makeText(context, bean.getData().getMsg()).show();
                                }
                                // Even on the follow path, a 2016 result leaves the store
                                // unfollowed, so in followed-stores mode it is removed here.
                                if (isSubscribe && !storeBean.isSubscribe()) {
                                    storeBeans.remove(storeBean);
                                }
                            }
                        }

                        // Failures are ignored, so the button stays in its unfollowed look.
                        @Override
                        public void onError(VolleyError error) {

                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With 10 stores, the count is 11 when the footer is on and 10 when it is off.
        return isUseFooter() ? storeBeans.size() + 1 : storeBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the single position just after the last store is the footer, and only while the
        // footer flag is set.
        return (position == storeBeans.size() && isUseFooter()) ? TYPE_FOOTER : super
                .getItemViewType(position);
    }


    /**
     * Finds each card's child views once per holder and applies UIResize sizing, so binding only
     * sets content.
     */
    private static class ShopListHolderView extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;
        TextView property;
        TextView tags;
        TextView goods_count;
        TextView follow_count;
        Button attention;
        ImageView goods0Img;
        ImageView goods1Img;
        ImageView goods2Img;
        TextView storeInfo;
        LinearLayout showcase;

        public ShopListHolderView(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.store_icon);
            UIResize.setRelativeResizeUI(icon, 65, 65);
            name = (TextView) itemView.findViewById(R.id.store_name);
            // Fake bold thickens the glyph strokes at draw time without needing a bold typeface.
            name.getPaint().setFakeBoldText(true);
            property = (TextView) itemView.findViewById(R.id.store_property);
            tags = (TextView) itemView.findViewById(R.id.store_tags);
            goods_count = (TextView) itemView.findViewById(R.id.store_goods_count);
            follow_count = (TextView) itemView.findViewById(R.id.store_follow_count);
            attention = (Button) itemView.findViewById(R.id.store_attention);
            UIResize.setRelativeResizeUI(attention, 106, 40);
            goods0Img = (ImageView) itemView.findViewById(R.id.iv_goods0);
            goods1Img = (ImageView) itemView.findViewById(R.id.iv_goods1);
            goods2Img = (ImageView) itemView.findViewById(R.id.iv_goods2);
            UIResize.setLinearResizeUINew3(goods0Img, 200, 200);
            UIResize.setLinearResizeUINew3(goods1Img, 200, 200);
            UIResize.setLinearResizeUINew3(goods2Img, 200, 200);
            storeInfo = (TextView) itemView.findViewById(R.id.store_info);
            showcase = (LinearLayout) itemView.findViewById(R.id.id_showcase);
        }
    }

    public OnRecyclerViewItemClickListener getOnRecyclerViewItemClickListener() {
        return onRecyclerViewItemClickListener;
    }

    /**
     * Taps read this field when they happen, so replacing it or setting null takes effect without
     * rebinding the cards.
     */
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public boolean isUseFooter() {
        return useFooter;
    }

    /**
     * Only stores the flag; the count and footer type change the next time RecyclerView queries
     * the adapter.
     */
    public void setUseFooter(boolean useFooter) {
        this.useFooter = useFooter;
    }


    // 显示图片的配置
    private DisplayImageOptions defaultDisplayImageOptions;

    // 视图开始加载
    @Override
    public void onLoadingStarted(String s, View view) {
        // While a load runs, the image is drawn centered at its own size; onLoadingComplete then
        // switches to cropping.
        if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER);
        }
    }

    // 视图加载失败
    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    // 视图加载成功
    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // Once the bitmap arrives, CENTER_CROP scales it to fill the view, trimming the overflow
        // at the edges.
        if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    // 取消视图加载
    @Override
    public void onLoadingCancelled(String s, View view) {

    }


}
