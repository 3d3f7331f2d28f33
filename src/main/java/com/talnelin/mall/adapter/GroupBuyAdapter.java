/*
 * Lists one row per price-config string inside a RecyclerView. The last row shows a divider line,
 * and padding depends on how many rows there are: 10 dp top and bottom for a single row, 5 dp
 * otherwise. The row count is always the list size, with no header or footer.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnelin.mall.R;
import com.talnelin.mall.utils.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class GroupBuyAdapter extends RecyclerView.Adapter {

    private WeakReference<Context> context;
    private List<String> priceConfigs;

    public GroupBuyAdapter(Context context, List<String> priceConfigs) {
        this.context = new WeakReference<>(context);
        this.priceConfigs = priceConfigs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context.get()).inflate(R.layout.group_buy_info, parent, false);
        return new GroupBuyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With 3 configs, positions 0 and 1 hide the line and position 2 shows it.
        if (position == getItemCount() - 1) {
            ((GroupBuyHolder) holder).lineView.setVisibility(View.VISIBLE);
        } else {
            ((GroupBuyHolder) holder).lineView.setVisibility(View.GONE);
        }
        ((GroupBuyHolder) holder).infoView.setText(priceConfigs.get(position));

        // The row count is fixed for a bind pass, so every row gets the same padding.
        if (getItemCount() == 1) {
            ((GroupBuyHolder) holder).infoView.setPadding(DensityUtil.dip2px(context.get(), 5), DensityUtil.dip2px(context.get(), 10)
                , DensityUtil.dip2px(context.get(), 5), DensityUtil.dip2px(context.get(), 10));
        } else {
            ((GroupBuyHolder) holder).infoView.setPadding(DensityUtil.dip2px(context.get(), 5), DensityUtil.dip2px(context.get(), 5)
                    , DensityUtil.dip2px(context.get(), 5), DensityUtil.dip2px(context.get(), 5));
        }
    }

    @Override
    public int getItemCount() {
        return priceConfigs.size();
    }

    public static class GroupBuyHolder extends RecyclerView.ViewHolder {
        TextView infoView;
        View lineView;
        public GroupBuyHolder(View itemView) {
            super(itemView);
            infoView = (TextView) itemView.findViewById(R.id.infoView);
            lineView = itemView.findViewById(R.id.lineView);
        }
    }
}
