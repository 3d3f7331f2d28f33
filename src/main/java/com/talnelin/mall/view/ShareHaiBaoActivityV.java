package com.talnelin.mall.view;

import com.talnelin.mall.bean.GetShareIdBean;
import com.talnelin.mall.bean.GroupbuyHaibaoBean;
import com.talnelin.mall.bean.HaiBaoDetilBean;
import com.talnelin.mall.bean.ShareCoinBean;
import com.talnelin.mall.bean.UserInfoBean;

/**
 * Callbacks for the ShareHaiBao screen. HaiBao details, user info, group-buy HaiBao data, the
 * share id and share coins each arrive through their own method.
 */
public interface ShareHaiBaoActivityV extends MvpView {
    void getHaiBaoDetilData(HaiBaoDetilBean baoBean);

    void getUserInfoData(UserInfoBean bean);

    void getGroupbuyHaibaoData(GroupbuyHaibaoBean groupbuyHaibaoBean);

    void getShareId(GetShareIdBean bean);

    void getShareCoins(ShareCoinBean bean);
}
