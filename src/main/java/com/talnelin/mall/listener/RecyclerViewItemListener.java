/*
 * Callback reporting a clicked RecyclerView item by its view.
 */
package com.talnelin.mall.listener;

import android.view.View;

/**
 * 通用的RecyclerView item点击事件处理
 */
public interface RecyclerViewItemListener {
    void itemClick(View v);
}
