/*
 * Callbacks for the HongBao details screen: the loaded bonus details, and the result of donating
 * to friends.
 */
package com.talnelin.mall.view;

import com.talnelin.mall.bean.BonusDetilBean;
import com.talnelin.mall.bean.DonationBean;

public interface HongBaoDetailsActivityV extends MvpView {
    void getHongBaoTetails(BonusDetilBean bonusDetilBean);

    void donateFriends(DonationBean donationBean);
}
