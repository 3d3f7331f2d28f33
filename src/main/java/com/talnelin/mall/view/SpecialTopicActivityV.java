package com.talnelin.mall.view;

import com.talnelin.mall.bean.GetZhuanjiDetilBean;
import com.talnelin.mall.bean.ShareCoinBean;

/**
 * Callbacks for the special topic screen. The detail result also returns a share_id string and a
 * firstPage flag.
 */
public interface SpecialTopicActivityV extends MvpView {
    void getShareCoinBean(ShareCoinBean shareCoinBean);

    void getZhuanjiDetilBean(GetZhuanjiDetilBean bean, String share_id, boolean firstPage);
}
