/*
 * Single callback that gives the discover screen its loaded DiscoverBean.
 */
package com.talnelin.mall.view;

import com.talnelin.mall.bean.DiscoverBean;

public interface DiscoverFragmentV extends MvpView {
    void getDiscoverBean(DiscoverBean discoverBeen);
}
