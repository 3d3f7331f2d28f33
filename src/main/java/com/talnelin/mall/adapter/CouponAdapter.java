/*
 * Lists coupon blocks in a RecyclerView, one row per GoodsBlockDataBean. Each row shows the amount
 * through a string resource, the title or else the name, and a validity line. A tapped row goes
 * through UrlJumpUtils.urlJump only when it has a url, and a null list gives zero rows.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.bean.GoodsBlockDataBean;
import com.talnelin.mall.utils.UrlJumpUtils;

import java.util.List;

/**
 * Coupons of a goods page (the coupon dialog of GoodsNewActivity): amount, title and validity per
 * row; a row with a url opens it.
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponHolder> {
    private final Context context;
    private final List<GoodsBlockDataBean> coupons;

    public CouponAdapter(Context context, List<GoodsBlockDataBean> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(CouponHolder holder, int position) {
        final GoodsBlockDataBean coupon = coupons.get(position);
        // A null amount is formatted as an empty string, so the template is still filled.
        holder.moneyView.setText(context.getString(R.string.widgets_coupon_money, coupon.money == null ? "" : coupon.money));
        holder.titleView.setText(!TextUtils.isEmpty(coupon.title) ? coupon.title : coupon.name);
        // With both dates present, the resource shows the full range; otherwise only expired_at is
        // shown, and a null value leaves the text empty.
        if (!TextUtils.isEmpty(coupon.started_at) && !TextUtils.isEmpty(coupon.expired_at)) {
            holder.timeView.setText(context.getString(R.string.widgets_coupon_time, coupon.started_at, coupon.expired_at));
        } else {
            holder.timeView.setText(coupon.expired_at);
        }
        // A new listener is set on each bind and captures this row's coupon, so a recycled holder
        // opens the right url.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(coupon.url)) {
                    UrlJumpUtils.urlJump(context, coupon.url);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        return coupons == null ? 0 : coupons.size();
    }

    static class CouponHolder extends RecyclerView.ViewHolder {
        final TextView moneyView, titleView, timeView;

        CouponHolder(View itemView) {
            super(itemView);
            moneyView = (TextView) itemView.findViewById(R.id.moneyView);
            titleView = (TextView) itemView.findViewById(R.id.titleView);
            timeView = (TextView) itemView.findViewById(R.id.timeView);
        }
    }
}
