/*
 * Lays out a store page as one RecyclerView list. Position 0 is always a notice row that also
 * holds a horizontal card strip, position 1 is a banner carousel only when banners are present,
 * and every later position is a goods row. Callers feed the header data through addNotice, addCard
 * and addBannerView, which store it in fields and request a rebind that onBindViewHolder then
 * reads. The hasBanner flag drives the item count, the view type and the offset from list position
 * to goods index, so all three change together. The banner height is kept in a static field
 * because the static BannerHolder reads it when created.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.StoreGoodsBean;
import com.talnelin.mall.bean.StoreInfoBean;
import com.talnelin.mall.utils.LogUtils;
import com.talnelin.mall.utils.UIResize;
import com.talnelin.mall.utils.UrlJumpUtils;
import com.talnelin.mall.widget.MyLayoutManager;
import com.talnelin.mall.widget.StoreBannerHolderView;

import java.util.ArrayList;
import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<StoreGoodsBean.DataEntity.GoodsEntity> goodsList;
    private boolean hasBanner;
    /**
     * Static so that the static nested BannerHolder can read it in its constructor; it is shared
     * by every StoreAdapter instance, and the last addBannerView call sets it for all of them.
     */
    private static int height;
    private List<StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity> bannerAdList;
    private List<StoreInfoBean.DataEntity.CardInfo> mCardInfos;
    private String noticeInfo;

    public StoreAdapter(Context context, List<StoreGoodsBean.DataEntity.GoodsEntity> goodsList){
        this.goodsList = goodsList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps the view types from getItemViewType to their layouts: 0 is the notice, 1 the
        // banner, 2 a goods row; any other type leaves the holder null.
        RecyclerView.ViewHolder holder = null;
        if(viewType == 0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_notice_item,parent,false);
            holder = new NoticeHolderView(view);
        }
        if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_converient_banner,parent,false);
            holder = new BannerHolder(view);
        }
        if(viewType == 2){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_goods_item,parent,false);
            holder = new GoodsHolderView(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof NoticeHolderView){
            NoticeHolderView noticeHolderView = (NoticeHolderView) holder;
            // Null or empty text hides only the notice frame; the card strip below is still bound.
            if(TextUtils.isEmpty(noticeInfo))
                noticeHolderView.noticeView.setVisibility(View.GONE);
            else{
                noticeHolderView.noticeView.setVisibility(View.VISIBLE);
                LogUtils.e("TAG","info notice ------------ "+noticeInfo);
                noticeHolderView.noticeInfoView.setText(Html.fromHtml(noticeInfo));
            }

            // Refills the holder's own list instead of swapping the reference, because its
            // CardAdapter was built around that list instance; a null mCardInfos leaves whatever
            // cards were shown before.
            if(null != mCardInfos){
                noticeHolderView.cardInfos.clear();
                noticeHolderView.cardInfos.addAll(mCardInfos);
                noticeHolderView.cardAdapter.notifyDataSetChanged();
            }

        }
        if(holder instanceof BannerHolder){
            BannerHolder bannerHolder = (BannerHolder) holder;
            // Requires a non-null list; the banner row only exists after addBannerView received a
            // non-empty one.
            bannerHolder.initData(bannerAdList);
        }
        if(holder instanceof GoodsHolderView){
            final GoodsHolderView goodsHolderView = (GoodsHolderView) holder;
            // Goods rows are never recycled, so each bind starts from a freshly inflated layout;
            // this matters because the label icons below are appended to goodsIdentify rather than
            // replacing earlier ones.
            goodsHolderView.setIsRecyclable(false);
            // Skips the header rows ahead of the goods: with a banner, position 5 maps to goods
            // index 3; without one, position 5 maps to index 4.
            final int i;
            if(hasBanner)
                i = position - 2;
            else
                i = position - 1;
            goodsHolderView.goodsName.setText(goodsList.get(i).getGoods_name());
            goodsHolderView.goodsPrice.setText("￥" + goodsList.get(i).getPrice());
            goodsHolderView.goodsMarketPrice.setText(goodsList.get(i).getMarket_price());
            goodsHolderView.rebate.setText(goodsList.get(i).getRebate());
            // FIT_CENTER applies while the placeholder or error drawable shows; onResourceReady
            // switches to CENTER_CROP once the real image arrives.
            goodsHolderView.goodsImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

            if(null != goodsList.get(i)){
                // Adds one 20 by 50 dp icon per label with a 5 dp right margin. The strip's
                // gravity follows the last label whose align is "right" or "left"; other align
                // values leave it unchanged.
                for (int j = 0; j < goodsList.get(i).label_details.size(); j++) {
                    ImageView iv = new ImageView(context);
                    Glide.with(context).load(goodsList.get(i).label_details.get(j).image).into(iv);
                    LinearLayout.LayoutParams params_i = new LinearLayout.LayoutParams(
                            dp2px(20),
                            dp2px(50));
                    params_i.setMargins(0, 0, dp2px(5), 0);
                    iv.setLayoutParams(params_i);
                    iv.setScaleType(ImageView.ScaleType.CENTER);
                    goodsHolderView.goodsIdentify.addView(iv);
                    if ("right".equals(goodsList.get(i).label_details.get(j).align)) {
                        goodsHolderView.goodsIdentify.setGravity(Gravity.RIGHT);
                    } else if ("left".equals(goodsList.get(i).label_details.get(j).align)) {
                        goodsHolderView.goodsIdentify.setGravity(Gravity.LEFT);
                    }
                }
            }
            // Both callbacks return false, so Glide still places the error drawable or loaded
            // image into the target itself; the listener only changes the scale type on success.
            Glide.with(goodsHolderView.goodsImage.getContext())
                    .load(goodsList.get(i).getGoods_image())
                    .error(R.drawable.default_logo)
                    .placeholder(R.drawable.default_logo)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady

                                (GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                            goodsHolderView.goodsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    })
                    .into(goodsHolderView.goodsImage);
            // The final index i is captured, so the click opens the URL of the goods item this row
            // was bound to.
            goodsHolderView.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlJumpUtils.urlJump(v.getContext(), goodsList.get(i).getGoods_url());
                }
            });
        }
    }

    /**
     * Multiplies by the screen density and truncates: at density 2.0, 20 dp gives 40 px; at 1.5, 5
     * dp gives 7 px (7.5 truncated).
     */
    public int dp2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (scale * dpValue);
    }

    @Override
    public int getItemCount() {
        // One extra row for the notice, plus one for the banner when present: 10 goods give 12
        // items with a banner and 11 without. An empty goods list still yields the notice row.
        return hasBanner ? goodsList.size() + 2:goodsList.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the notice; position 1 is the banner only when hasBanner is set,
        // otherwise it and every later position is a goods row.
        if(position == 0)
            return 0;
        return position == 1&&hasBanner?1:2;
    }


    /**
     * Holds the views of one goods row; the market price is drawn struck through, and the share
     * icon is sized once through UIResize.
     */
    public static class GoodsHolderView extends RecyclerView.ViewHolder{
        TextView goodsName,goodsPrice,goodsMarketPrice,rebate;
        LinearLayout goodsIdentify;
        ImageView goodsImage;
        ImageView store_goods_shareicon;
        public GoodsHolderView(View itemView) {
            super(itemView);
            goodsName = (TextView) itemView.findViewById(R.id.goodsName);
            goodsImage = (ImageView) itemView.findViewById(R.id.goodsImage);
            goodsIdentify = (LinearLayout) itemView.findViewById(R.id.goodsIdentify);
            goodsPrice = (TextView) itemView.findViewById(R.id.goodsPrice);
            goodsMarketPrice = (TextView) itemView.findViewById(R.id.goodsMarketPrice);
            goodsMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            store_goods_shareicon = (ImageView) itemView.findViewById(R.id.store_goods_shareicon);
            UIResize.setLinearResizeUINew3(store_goods_shareicon,20,20);

            rebate = (TextView) itemView.findViewById(R.id.rebate);
        }

    }

        /**
         * Banner row whose pages come from the holder's own bannerAdList, the list handed to
         * ConvenientBanner in the constructor, so initData refreshes pages by refilling that list
         * in place.
         */
        public static class BannerHolder extends RecyclerView.ViewHolder{
        private ConvenientBanner convenientBanner;
        private List<StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity> bannerAdList = new ArrayList<>();

        public BannerHolder(final View itemView) {
            super(itemView);
            // Reads the static height from the most recent addBannerView call, so that call has to
            // come before the banner row is first created.
            itemView.getLayoutParams().height = height;
            convenientBanner = (ConvenientBanner) itemView.findViewById(R.id.convenientBanner);
            convenientBanner.setPages(new CBViewHolderCreator<StoreBannerHolderView>() {
                @Override
                public StoreBannerHolderView createHolder() {
                    return new StoreBannerHolderView();
                }
            }, bannerAdList);
            convenientBanner.setPageIndicator(new int[]{R.drawable.store_banner_point_normal_shape, R.drawable.store_banner_point_focused_shape});
            // Auto-advances pages every 5000 ms.
            convenientBanner.startTurning(5000);
            convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            convenientBanner.setPointViewVisible(true);
            convenientBanner.setManualPageable(true);
            convenientBanner.notifyDataSetChanged();
        }

        public void initData(List<StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity> bannerAdList) {
            this.bannerAdList.clear();
            this.bannerAdList.addAll(bannerAdList);
            // Restarts the auto-advance if it had stopped, then tells the banner its pages
            // changed.
            if(!convenientBanner.isTurning())
                convenientBanner.startTurning(5000);
            convenientBanner.notifyDataSetChanged();
        }
    }

    /**
     * Stores the notice text, but only non-empty text rebinds row 0, so clearing it does not hide
     * a notice already on screen until row 0 is bound again for another reason.
     */
    public void addNotice(String info){
        noticeInfo = info;
        if(!TextUtils.isEmpty(info))
            notifyItemChanged(0);
    }

    /**
     * Stores the cards; like addNotice, a null or empty list is kept without rebinding row 0.
     */
    public void addCard(List<StoreInfoBean.DataEntity.CardInfo> cardInfos){
        mCardInfos = cardInfos;
        if (null != mCardInfos && mCardInfos.size() > 0)
            notifyItemChanged(0);
    }

    /**
     * A non-empty list turns the banner row on and rebinds the whole list, since every goods
     * position shifts by one. A null or empty list turns hasBanner off without any notification,
     * so the list keeps its old count until something else refreshes it.
     */
    public void addBannerView(List<StoreInfoBean.DataEntity.StoreEntity.BannerAdsEntity> banners,int height){
        bannerAdList = banners;
        StoreAdapter.height = height;
        if(null != banners && banners.size() > 0){
            hasBanner = true;
            notifyDataSetChanged();
        }else {
            hasBanner = false;
        }
    }

    public boolean isHasBanner() {
        return hasBanner;
    }

    /**
     * Changes the flag without notifying, although the item count, the view types and the goods
     * offset all depend on it.
     */
    public void setHasBanner(boolean hasBanner) {
        this.hasBanner = hasBanner;
    }


    /**
     * Notice row with a horizontal card strip; the CardAdapter is built over cardInfos, which
     * onBindViewHolder refills from mCardInfos.
     */
    public static class NoticeHolderView extends RecyclerView.ViewHolder {
        private TextView noticeInfoView;
        private FrameLayout noticeView;
        private RecyclerView cardRecyclerView;
        private CardAdapter cardAdapter;
        private List<StoreInfoBean.DataEntity.CardInfo> cardInfos = new ArrayList<>();

        public NoticeHolderView(View itemView) {
            super(itemView);
            noticeView = (FrameLayout) itemView.findViewById(R.id.noticeView);
            noticeInfoView = (TextView) itemView.findViewById(R.id.noticeInfoView);
            cardRecyclerView = (RecyclerView)itemView.findViewById(R.id.cardRecyclerView);
            cardRecyclerView.setLayoutManager(new MyLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            cardAdapter = new CardAdapter(itemView.getContext(), cardInfos);
            cardRecyclerView.setAdapter(cardAdapter);
        }

    }



}
