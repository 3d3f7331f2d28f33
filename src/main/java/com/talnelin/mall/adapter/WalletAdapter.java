/*
 * Lists wallet detail entries, putting each WalletDetailBean's icon, amount, time and intro into a
 * WalletHolder. getItemViewType gives 0 for positions inside the list and 1 past its end, and
 * onCreateViewHolder inflates either the wallet row or the loading row from that type. The row
 * count equals the list size, and the list is held by reference, so the caller changes it and then
 * notifies the adapter.
 */
package com.talnelin.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talnelin.mall.R;
import com.talnelin.mall.bean.WalletDetailBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class WalletAdapter extends RecyclerView.Adapter {
    private WeakReference<Context> context;
    private boolean isShowLoading = false;
    private List<WalletDetailBean> walletDetailBeanList;

    public WalletAdapter(Context context, List<WalletDetailBean> walletDetailBeanList){
        this.context = new WeakReference<>(context);
        this.walletDetailBeanList = walletDetailBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if(viewType == 0){
             View itemView = LayoutInflater.from(context.get()).inflate(R.layout.holder_wallet, parent, false);
             viewHolder = new WalletHolder(itemView);
        }else{
             View itemView = LayoutInflater.from(context.get()).inflate(R.layout.holder_loading, parent, false);
             viewHolder = new LoadHolder(itemView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof WalletHolder) {
            // A null entry leaves the holder as it was, so a recycled row keeps the values it
            // showed before.
            WalletDetailBean bean = walletDetailBeanList.get(position);
            if(bean != null){
                WalletHolder walletHolder = (WalletHolder) holder;
                // Glide loads the icon URL into the logo view and shows the profit drawable while
                // loading and if the load fails.
                Glide.with(context.get()).load(bean.icon).error(R.drawable.profit).placeholder(R.drawable.profit).into(walletHolder.profitLogoView);
                walletHolder.amountView.setText(bean.amount);
                walletHolder.timeView.setText(bean.created_at);
                walletHolder.introView.setText(bean.intro);
            }
        }
    }

    @Override
    public int getItemCount() {
        return walletDetailBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 entries, positions 0 through 9 give 0, and position 10 would give 1.
        return position<walletDetailBeanList.size()?0:1;
    }

    public static class WalletHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_profit_logo)
        ImageView profitLogoView;
        @BindView(R.id.tv_amount)
        TextView amountView;
        @BindView(R.id.tv_time)
        TextView timeView;
        @BindView(R.id.tv_intro)
        TextView introView;

        public WalletHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView, so they are set before onBindViewHolder
            // writes to them.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the loading row; it keeps no view references, and onBindViewHolder leaves it
     * untouched.
     */
    public static class LoadHolder extends RecyclerView.ViewHolder{
        //加载数据item视图
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }
}
