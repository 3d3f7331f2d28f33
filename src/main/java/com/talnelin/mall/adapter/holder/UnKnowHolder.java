/*
 * Fallback holder that binds nothing and shows its item view as it is.
 */
package com.talnelin.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 未知组件
 */
public class UnKnowHolder extends RecyclerView.ViewHolder {
    public UnKnowHolder(View itemView) {
        super(itemView);
    }
}
