/*
 * Shows a store's coupons as fixed-width cards, with a smaller currency sign before each amount,
 * and opens a coupon's page in UrlWebViewActivity when its card is tapped. The card width is
 * computed once from the screen in the constructor. It is kept in a static field so the static
 * holder class can apply it.
 */
package com.talnelin.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.UrlWebViewActivity;
import com.talnelin.mall.bean.StoreInfoBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 优惠券
 */
public class CardAdapter extends RecyclerView.Adapter {
    /**
     * Held weakly so the adapter keeps no strong reference to the screen; inflation reads it
     * through get().
     */
    private WeakReference<Context> context;

    private List<StoreInfoBean.DataEntity.CardInfo> cardInfos;
    /**
     * Shared by every adapter instance, so the most recently built adapter sets the width all
     * holders use.
     */
    private static int itemWidth;

    public CardAdapter(Context context, List<StoreInfoBean.DataEntity.CardInfo> cardInfos) {
        this.context = new WeakReference<>(context);
        this.cardInfos = cardInfos;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Half the screen width minus the grid spacing; for example, a 1080 px screen with 16 px
        // spacing gives 524 px per card.
        itemWidth = (dm.widthPixels/2)  - context.getResources().getDimensionPixelSize(R.dimen.spacing_grid);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context.get()).inflate(R.layout.card_holer, parent, false);
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardHolder) {
            CardHolder cardHolder = (CardHolder) holder;
            cardHolder.init(cardInfos.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return cardInfos.size();
    }

    public static class CardHolder extends RecyclerView.ViewHolder {
        private TextView moneyView, requireView, typeView;

        public CardHolder(View itemView) {
            super(itemView);
            // The view was inflated with its parent, so its layout params exist and can be resized
            // here.
            itemView.getLayoutParams().width = itemWidth;
            moneyView = (TextView) itemView.findViewById(R.id.moneyView);
            requireView = (TextView) itemView.findViewById(R.id.requireView);
            typeView = (TextView) itemView.findViewById(R.id.typeView);
        }

        public void init(final StoreInfoBean.DataEntity.CardInfo cardInfo) {
            // A null coupon binds nothing, leaving the text and click listener from the previous
            // binding.
            if (cardInfo != null) {
                String moneyInfo = String.format("￥%s", cardInfo.getMoney());
                SpannableString sp = new SpannableString(moneyInfo);
                // The span from 0 to 1 covers only the currency sign, which is drawn at 60% of the
                // text size.
                sp.setSpan(new RelativeSizeSpan(0.6f), 0, 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                moneyView.setText(sp);
                requireView.setText(cardInfo.getMoney_name());
                typeView.setText(cardInfo.getIs_goods_filter());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a coupon without a url does nothing.
                        if (!TextUtils.isEmpty(cardInfo.getCoupon_url())) {
                            Intent intent = new Intent(v.getContext(), UrlWebViewActivity.class);
                            intent.putExtra("url", cardInfo.getCoupon_url());
                            intent.putExtra("title", v.getContext().getString(R.string.person_card));
                            v.getContext().startActivity(intent);
                        }
                    }
                });
            }
        }
    }
}
