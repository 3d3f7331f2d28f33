/*
 * Callback contract for pulling: each method receives a RefreshLayout and a float ratio.
 */
package com.talnelin.mall.widget;

public interface PullWaveListener {
    void onPulling(RefreshLayout view, float ratio);
    void onPullReleasing(RefreshLayout view, float ratio);
}
