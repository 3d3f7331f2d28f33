/*
 * Holds the four views of one wallet amount row. ButterKnife fills the annotated fields in the
 * constructor. The fields are package-private so the binder in this package can assign them.
 */
package com.talnelin.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelin.mall.R;

/**
 * 金额条目
 */
public class WalletHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_profit_logo)
    ImageView profitLogoView;//金额标识
    @BindView(R.id.tv_amount)
    TextView amountView;//金额
    @BindView(R.id.tv_time)
    TextView timeView;//日期时间
    @BindView(R.id.tv_intro)
    TextView introView;//说明

    public WalletHolder(View itemView) {
        super(itemView);
        // Fills all four annotated fields; any other code must run after this.
        ButterKnife.bind(this, itemView);
    }
}
