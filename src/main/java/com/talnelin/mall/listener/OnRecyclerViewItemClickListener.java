/*
 * Callback reporting a clicked RecyclerView item by its adapter position.
 */
package com.talnelin.mall.listener;

public interface OnRecyclerViewItemClickListener {
    void onRecyclerViewItemClick(int position);
}
