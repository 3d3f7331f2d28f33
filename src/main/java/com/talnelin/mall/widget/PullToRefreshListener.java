/*
 * Callback contract: onRefresh receives a RefreshLayout, while onStart and onEnd take nothing.
 */
package com.talnelin.mall.widget;

public interface PullToRefreshListener {
    void onRefresh(RefreshLayout view);

    void onStart();

    void onEnd();
}
