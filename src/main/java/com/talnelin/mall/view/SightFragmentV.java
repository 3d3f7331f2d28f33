package com.talnelin.mall.view;

import com.talnelin.mall.bean.DiscoverBean;

/**
 * Single callback that delivers a DiscoverBean, the same bean type DiscoverFragmentV receives.
 */
public interface SightFragmentV extends MvpView {
    void getSigthData(DiscoverBean bean);
}
