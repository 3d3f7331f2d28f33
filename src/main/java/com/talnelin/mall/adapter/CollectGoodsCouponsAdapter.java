/*
 * Shows up to three coupon labels in a RecyclerView, each a TextView whose background shape is
 * tinted with the coupon's color. The list is held by reference and read at each bind.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.bean.CollectGoodsBean;

import java.util.List;

public class CollectGoodsCouponsAdapter extends RecyclerView.Adapter<CollectGoodsCouponsAdapter.CollectGoodsCouponsHolder>{
    private Context context;
    private List<CollectGoodsBean.CouponsDataBean> couponsDataList;

    public CollectGoodsCouponsAdapter(Context context, List<CollectGoodsBean.CouponsDataBean> couponsDataList) {
        this.context = context;
        this.couponsDataList = couponsDataList;
    }

    @Override
    public CollectGoodsCouponsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.coupons_list, parent, false);
        CollectGoodsCouponsHolder collectGoodsCouponsHolder = new CollectGoodsCouponsHolder(itemView);
        return collectGoodsCouponsHolder;
    }

    @Override
    public void onBindViewHolder(CollectGoodsCouponsHolder holder, final int position) {
             // Each bind sets the coupon name, then recolors the GradientDrawable background from
             // the coupon's hex color with '#' prepended, so "3A8FFF" becomes "#3A8FFF".
             holder.couponsContent.setText(couponsDataList.get(position).getName());
            GradientDrawable shape_goods_identify = (GradientDrawable) holder.couponsContent.getBackground();
        shape_goods_identify.setColor(Color.parseColor("#"+couponsDataList.get(position).getColor()));
    }

    @Override
    public int getItemCount() {
        // Caps the row count at three: five coupons show the first three, two coupons show two,
        // and an empty list shows none.
        return couponsDataList.size()<=3?couponsDataList.size():3;
    }


    public static class CollectGoodsCouponsHolder extends RecyclerView.ViewHolder {
        public TextView couponsContent;
        public CollectGoodsCouponsHolder(View itemView) {
            super(itemView);
            couponsContent = (TextView) itemView.findViewById(R.id.collect_goods_coupons);
        }
    }
}
