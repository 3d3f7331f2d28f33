/*
 * Footer row of a list whose loading text is filled in by ButterKnife in the constructor. setData
 * hides the text on the last load and shows it otherwise.
 */
package com.talnelin.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnelin.mall.R;

/**
 * 没有更多更多数据
 */
public class LoadingHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.loading_text)
    TextView loading_text;
    public LoadingHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }
    public void setData( boolean isLastLoad){
        if (isLastLoad){
            loading_text.setVisibility(View.GONE);
        }else {
            loading_text.setVisibility(View.VISIBLE);

        }
    }
}
