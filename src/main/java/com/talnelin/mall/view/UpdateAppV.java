package com.talnelin.mall.view;

/**
 * Progress callback for a download: bytes written so far, a percent value, and the total length.
 */
public interface UpdateAppV extends MvpView {
    void onResponse(long writtenLen, float percent, long totalLen);
}
