/*
 * Placeholder holder for blank list rows; it only wraps the given view and binds nothing.
 */
package com.talnelin.mall.adapter.holder;

import android.view.View;

/**
 * 空布局占位ViewHolder
 */
public class EmptyViewHolder extends BaseHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
